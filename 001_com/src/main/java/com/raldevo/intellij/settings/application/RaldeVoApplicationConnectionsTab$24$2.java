/*
 * Shows the exception message from a failed login test as a warning dialog and updates the tab's
 * needsTest flag.
 */
package com.raldevo.intellij.settings.application;

import com.raldevo.client.ExtendedLoginResult;
import com.intellij.openapi.ui.Messages;

class RaldeVoApplicationConnectionsTab$24$2 implements Runnable {
   final ExtendedLoginResult val$extendedLoginResult;
   final RaldeVoApplicationConnectionsTab$24 this$1;

   RaldeVoApplicationConnectionsTab$24$2(RaldeVoApplicationConnectionsTab$24 task, ExtendedLoginResult extendedLoginResult) {
      this.this$1 = task;
      this.val$extendedLoginResult = extendedLoginResult;
   }

   public void run() {
      Messages.showWarningDialog(this.this$1.getProject(), this.val$extendedLoginResult.exception.getMessage(), "Connection Failed");
      // A failed test keeps needsTest set for ordinary connections, but an sfdx connection is not
      // flagged for a retest, so needsTest becomes false for it.
      this.this$1.this$0.needsTest = !this.this$1.this$0.selectedConnection.isSfdx();
   }
}
