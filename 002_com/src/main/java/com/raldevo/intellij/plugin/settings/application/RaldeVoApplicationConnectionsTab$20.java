/*
 * Tests the selected connection in a modal, cancellable progress task and, if the test succeeds,
 * stores the org namespace in the settings tab. run works through four steps: creating the client,
 * logging in, initializing the metadata API and fetching the describe-metadata result. After each
 * step it checks for cancellation and moves the indicator on by a quarter. When the result has a
 * non-empty namespace, the connection, the label and the modified flag are updated later on the
 * event thread through invokeLater. Any failure other than a cancellation goes to the plugin's
 * error handler under the title "Connection Failed".
 */
package com.raldevo.intellij.plugin.settings.application;

import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.metadata.configCache.DescribeMetadataResultCache;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task$Modal;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ExceptionUtil;
import com.sforce.soap.metadata.DescribeMetadataResult;

import org.jetbrains.annotations.NotNull;

class RaldeVoApplicationConnectionsTab$20 extends Task$Modal {
   /**
    * The owning tab, whose selectedConnection is read at every step, so it must be set when run
    * starts; a null one throws inside the try and is reported as a connection failure.
    */
   final RaldeVoApplicationConnectionsTab this$0;

   RaldeVoApplicationConnectionsTab$20(RaldeVoApplicationConnectionsTab tab, Project project, String title, boolean canBeCancelled) {
      super(project, title, canBeCancelled);
      this.this$0 = tab;
   }

   public void run(@NotNull ProgressIndicator indicator) {
      // Enforces the @NotNull contract: a null indicator makes $$$reportNull$$$0 throw
      // IllegalArgumentException before any work starts.
      if (indicator == null) {
         $$$reportNull$$$0(0);
      }

      indicator.setFraction(0.0D);

      try {
         String username = this.this$0.selectedConnection.getUsername();
         indicator.setText("Creating a client for connection '" + this.this$0.selectedConnection.getConnectionName() + "'");
         ForceComApiClient client = this.this$0.selectedConnection.getClient();
         // Throws ProcessCanceledException if the user cancelled the dialog; the catch below
         // ignores that case, so no error is shown.
         ProgressManager.checkCanceled();
         indicator.setFraction(0.25D);
         indicator.setText("Logging in as " + username);
         client.loginIfNecessary();
         ProgressManager.checkCanceled();
         indicator.setFraction(0.5D);
         indicator.setText("Initializing the metadata API");
         client.getMetadataApi();
         ProgressManager.checkCanceled();
         indicator.setFraction(0.75D);
         indicator.setText("Retrieving the organization namespace");
         DescribeMetadataResult describeMetadataResult = DescribeMetadataResultCache.INSTANCE.getDescribeMetadataResult(this.this$0.selectedConnection, indicator, true);
         ProgressManager.checkCanceled();
         indicator.setFraction(1.0D);
         String organizationNamespace = describeMetadataResult.getOrganizationNamespace();
         // A null or empty namespace leaves the stored one unchanged, so an earlier value is never
         // cleared here.
         if (StringUtil.isNotEmpty(organizationNamespace)) {
            // Tab and label updates are deferred to the event thread, because run executes on the
            // progress task's thread.
            ApplicationManager.getApplication().invokeLater(() -> {
               this.this$0.selectedConnection.setOrganizationNamespace(organizationNamespace);
               this.this$0.updateOrganizationNamespaceLabel(organizationNamespace);
               this.this$0.setModified(true);
            });
         }
      } catch (Exception e) {
         // causedBy walks the cause chain, so a cancellation wrapped inside another exception is
         // also ignored rather than reported.
         if (!ExceptionUtil.causedBy(e, ProcessCanceledException.class)) {
            IcExceptionUtil.handleError(e, "Connection Failed");
         }

      }

   }

   /**
    * Always throws, naming the indicator parameter of run; the index is ignored because only one
    * parameter is checked.
    */
   private static void $$$reportNull$$$0(int index) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "indicator", "com/raldevo/intellij/plugin/settings/application/RaldeVoApplicationConnectionsTab$20", "run"));
   }
}
