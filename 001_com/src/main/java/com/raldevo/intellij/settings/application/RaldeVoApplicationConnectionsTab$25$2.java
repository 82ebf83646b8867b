/*
 * Applies a retrieved organization namespace by storing it on the selected connection and
 * refreshing the namespace label. It then marks the tab modified, so the new value counts as an
 * unsaved change.
 */
package com.raldevo.intellij.settings.application;

class RaldeVoApplicationConnectionsTab$25$2 implements Runnable {
   final RaldeVoApplicationConnectionsTab$25 this$1;
   final String val$organizationNamespace;

   RaldeVoApplicationConnectionsTab$25$2(RaldeVoApplicationConnectionsTab$25 task, String organizationNamespace) {
      this.this$1 = task;
      this.val$organizationNamespace = organizationNamespace;
   }

   public void run() {
      this.this$1.this$0.selectedConnection.setOrganizationNamespace(this.val$organizationNamespace);
      this.this$1.this$0.updateOrganizationNamespaceLabel(this.val$organizationNamespace);
      this.this$1.this$0.setModified(true);
   }
}
