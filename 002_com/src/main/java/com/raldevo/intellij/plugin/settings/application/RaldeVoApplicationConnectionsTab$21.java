/*
 * Sets an SFDX alias for a username through the CLI in a modal task and, when the CLI gives back a
 * response, renames the selected connection to that alias. The username, the new name, the project
 * and a shared Ref flag are captured when the task is built. The caller reads needsRefresh
 * afterwards to learn whether anything changed. With debug logging on, the CLI response is written
 * out as JSON.
 */
package com.raldevo.intellij.plugin.settings.application;

import com.raldevo.intellij.sfdx.command.SfdxForceAliasSetResponse;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcDebugUtil;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task$Modal;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;

import org.jetbrains.annotations.NotNull;

class RaldeVoApplicationConnectionsTab$21 extends Task$Modal {
   final String val$username;
   final String val$connectionName;
   final Project val$project;
   /**
    * Shared with the caller and set to true only when the response is non-null; it is left as it
    * was otherwise.
    */
   final Ref val$needsRefresh;
   final RaldeVoApplicationConnectionsTab this$0;

   /**
    * taskProject goes to the Task superclass for the dialog, while project is the one passed to
    * the CLI call.
    */
   RaldeVoApplicationConnectionsTab$21(RaldeVoApplicationConnectionsTab tab, Project taskProject, String title, boolean canBeCancelled, String username, String connectionName, Project project, Ref needsRefresh) {
      super(taskProject, title, canBeCancelled);
      this.this$0 = tab;
      this.val$username = username;
      this.val$connectionName = connectionName;
      this.val$project = project;
      this.val$needsRefresh = needsRefresh;
   }

   public void run(@NotNull ProgressIndicator indicator) {
      if (indicator == null) {
         $$$reportNull$$$0(0);
      }

      // Indeterminate because the alias call is a single step with no fractions to report.
      indicator.setIndeterminate(true);
      indicator.setText("Setting alias for '" + this.val$username + "' to '" + this.val$connectionName + "'");
      SfdxForceAliasSetResponse response = SfdxUtil.runSfdxForceAliasSet(this.val$project, this.val$username, this.val$connectionName);
      if (RaldeVoApplicationConnectionsTab.LOG.isDebugEnabled()) {
         // The response is serialized only when debug is enabled, so that work is skipped
         // otherwise.
         RaldeVoApplicationConnectionsTab.LOG.debug("CLI returned:\n" + IcDebugUtil.DEBUG_GSON.toJson(response));
      }

      // A null response counts as failure: the name, the modified flag and needsRefresh all stay
      // unchanged, and nothing is reported here.
      if (response != null) {
         this.this$0.selectedConnection.setConnectionName(this.val$connectionName);
         this.this$0.setModified(true);
         this.val$needsRefresh.set(true);
      }

   }

   private static void $$$reportNull$$$0(int index) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "indicator", "com/raldevo/intellij/plugin/settings/application/RaldeVoApplicationConnectionsTab$21", "run"));
   }
}
