/*
 * Runs after a successful login test. It tells the user the configuration is valid and clears the
 * tab's needsTest flag, and for connections that are not sfdx-based it then fetches the
 * organization namespace.
 */
package com.raldevo.intellij.settings.application;

import com.intellij.openapi.ui.Messages;

class RaldeVoApplicationConnectionsTab$24$1 implements Runnable {
   final RaldeVoApplicationConnectionsTab$24 this$1;

   RaldeVoApplicationConnectionsTab$24$1(RaldeVoApplicationConnectionsTab$24 task) {
      this.this$1 = task;
   }

   public void run() {
      Messages.showMessageDialog(this.this$1.getProject(), "Connection configuration is valid.", "Connection Succeeded", Messages.getInformationIcon());
      this.this$1.this$0.needsTest = false;
      if(!this.this$1.this$0.selectedConnection.isSfdx()) {
         this.this$1.this$0.retrieveOrganizationNamespace();
      }

   }
}
