/*
 * Modal progress task that deletes the scratch org behind the selected connection. It first asks
 * ForceComApiClient for the org display response to learn which dev hub owns the org. It then runs
 * SfdxUtil.runSfdxForceOrgDelete with the connection name and that dev hub id and stores the
 * response in the shared Ref. When no dev hub id is found, it shows an error dialog and leaves the
 * Ref unset.
 */
package com.raldevo.intellij.settings.application;

import com.raldevo.client.ForceComApiClient;
import com.raldevo.intellij.sfdx.SfdxForceOrgDeleteResponse;
import com.raldevo.intellij.sfdx.SfdxForceOrgDisplayResponse;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

class RaldeVoApplicationConnectionsTab$22 extends Task.Modal {
   final RaldeVoApplicationConnectionsTab this$0;
   final RaldeVoConnectionConfig val$selectedConnection;
   final Ref val$orgDeleteResponseRef;

   RaldeVoApplicationConnectionsTab$22(RaldeVoApplicationConnectionsTab tab, Project project, String title, boolean canBeCancelled, RaldeVoConnectionConfig selectedConnection, Ref orgDeleteResponseRef) {
      super(project, title, canBeCancelled);
      this.this$0 = tab;
      this.val$selectedConnection = selectedConnection;
      this.val$orgDeleteResponseRef = orgDeleteResponseRef;
   }

   public void run(@NotNull ProgressIndicator progressIndicator) {
      progressIndicator.setIndeterminate(true);
      String connectionName = this.val$selectedConnection.getConnectionName();
      progressIndicator.setText("Removing scratch org \'" + connectionName + "\'");
      SfdxForceOrgDisplayResponse forceOrgDisplayResponse = ForceComApiClient.getForceOrgDisplayResponse(null, this.val$selectedConnection, false);
      // A null response or a null result both give a null devHubId, which the emptiness check
      // below treats the same as an empty id.
      String devHubId = null != forceOrgDisplayResponse && null != forceOrgDisplayResponse.result?forceOrgDisplayResponse.result.devHubId:null;
      // The delete command needs the hub id, so no delete is attempted without one.
      if(StringUtil.isNotEmpty(devHubId)) {
         SfdxForceOrgDeleteResponse response = SfdxUtil.runSfdxForceOrgDelete(null, connectionName, devHubId);
         this.val$orgDeleteResponseRef.set(response);
         progressIndicator.setIndeterminate(false);
         progressIndicator.setFraction(1.0D);
      } else {
         // In this branch the error dialog is parented on the tab's connectionManagementPanel, and
         // the progress bar is left indeterminate.
         Messages.showErrorDialog(this.this$0.connectionManagementPanel, "Failed to determine the hub org for " + connectionName + ".", "Illuminated Cloud");
      }

   }
}
