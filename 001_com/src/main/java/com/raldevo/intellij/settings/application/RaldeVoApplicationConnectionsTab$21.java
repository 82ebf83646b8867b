/*
 * Modal progress task that creates a scratch org through SfdxUtil.runSfdxForceOrgCreate and passes
 * the response out through a shared Ref. Alias, duration, definition file, dev hub id and project
 * are captured when it is built, and run uses them in a single blocking call, so whoever holds the
 * Ref can read the response once run has completed.
 */
package com.raldevo.intellij.settings.application;

import com.raldevo.intellij.sfdx.SfdxForceOrgCreateResponse;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

class RaldeVoApplicationConnectionsTab$21 extends Task.Modal {
   final RaldeVoApplicationConnectionsTab this$0;
   final String val$alias;
   final int val$orgDuration;
   final Ref val$orgCreateResponseRef;
   final VirtualFile val$finalScratchOrgDefFile;
   final String val$devHubId;
   final Project val$project;

   /**
    * taskProject goes to the Task.Modal superclass for the progress dialog, while project is kept
    * separately for the sfdx call.
    */
   RaldeVoApplicationConnectionsTab$21(RaldeVoApplicationConnectionsTab tab, Project taskProject, String title, boolean canBeCancelled, String alias, Project project, String devHubId, int orgDuration, VirtualFile scratchOrgDefFile, Ref orgCreateResponseRef) {
      super(taskProject, title, canBeCancelled);
      this.this$0 = tab;
      this.val$alias = alias;
      this.val$project = project;
      this.val$devHubId = devHubId;
      this.val$orgDuration = orgDuration;
      this.val$finalScratchOrgDefFile = scratchOrgDefFile;
      this.val$orgCreateResponseRef = orgCreateResponseRef;
   }

   public void run(@NotNull ProgressIndicator progressIndicator) {
      // The create call reports no progress of its own, so the bar stays indeterminate until it
      // returns and is then shown full at 1.0.
      progressIndicator.setIndeterminate(true);
      progressIndicator.setText("Creating scratch org with alias \'" + this.val$alias + "\'");
      SfdxForceOrgCreateResponse response = SfdxUtil.runSfdxForceOrgCreate(this.val$project, this.val$devHubId, this.val$alias, this.val$orgDuration, this.val$finalScratchOrgDefFile);
      // The response is stored as returned, without checking it; reading success or failure out of
      // it is left to whoever reads the Ref.
      this.val$orgCreateResponseRef.set(response);
      progressIndicator.setIndeterminate(false);
      progressIndicator.setFraction(1.0D);
   }
}
