/*
 * Modal progress task that tests the selected connection by getting its client and calling
 * testLogin, moving the bar from 0 through 0.5 to 1.0. The outcome dialogs run on the UI thread:
 * RaldeVoApplicationConnectionsTab$24$1 on success and $24$2 on failure. The task reads the tab's
 * selectedConnection and writes its needsTest flag.
 */
package com.raldevo.intellij.settings.application;

import com.raldevo.client.ExtendedLoginResult;
import com.raldevo.client.ForceComApiClient;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.ui.UIUtil;

import org.jetbrains.annotations.NotNull;

class RaldeVoApplicationConnectionsTab$24 extends Task.Modal {
   final RaldeVoApplicationConnectionsTab this$0;

   RaldeVoApplicationConnectionsTab$24(RaldeVoApplicationConnectionsTab tab, Project project, String title, boolean canBeCancelled) {
      super(project, title, canBeCancelled);
      this.this$0 = tab;
   }

   public void run(@NotNull ProgressIndicator indicator) {
      indicator.setFraction(0.0D);

      try {
         String username = this.this$0.selectedConnection.getUsername();
         indicator.setText("Creating a client for connection \'" + this.this$0.selectedConnection.getConnectionName() + '\'');
         ForceComApiClient client = this.this$0.selectedConnection.getClient();
         // Cancellation is checked after the client is obtained and again after login, so a cancel
         // stops the task before any outcome dialog is queued.
         ProgressManager.checkCanceled();
         indicator.setFraction(0.5D);
         indicator.setText("Logging in as " + username);
         ExtendedLoginResult extendedLoginResult = client.testLogin();
         ProgressManager.checkCanceled();
         indicator.setFraction(1.0D);
         if(extendedLoginResult.successful) {
            // invokeLaterIfNeeded moves the dialog onto the event dispatch thread, because the
            // task body may run on another thread.
            UIUtil.invokeLaterIfNeeded(new RaldeVoApplicationConnectionsTab$24$1(this));
         } else {
            UIUtil.invokeLaterIfNeeded(new RaldeVoApplicationConnectionsTab$24$2(this, extendedLoginResult));
         }
      } catch (Exception e) {
         // Cancellation arrives as a ProcessCanceledException, possibly wrapped in another
         // exception; it is dropped without a message, so cancelling shows no error.
         if(!ExceptionUtil.causedBy(e, ProcessCanceledException.class)) {
            RaldeVoExceptionUtil.handleError(e, "Connection Failed");
            // For any other exception, needsTest follows the failed-login rule: true for ordinary
            // connections, false for sfdx ones.
            this.this$0.needsTest = !this.this$0.selectedConnection.isSfdx();
         }
      }

   }
}
