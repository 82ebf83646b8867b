/*
 * Deletes the selected scratch org through its dev hub as a cancellable modal task and stores the
 * SfdxForceOrgDeleteResponse in a shared Ref. run asks the outer tab for the dev hub connection of
 * the selected connection. It calls SfdxUtil.runSfdxForceOrgDelete only when that hub has a
 * non-empty username. Otherwise it shows an error dialog and leaves the Ref empty, so the caller
 * has to treat an empty Ref as no deletion attempted.
 */
package com.raldevo.intellij.plugin.settings.application;

import com.raldevo.intellij.sfdx.command.SfdxForceOrgDeleteResponse;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

class RaldeVoApplicationConnectionsTab$17 extends Task.Modal {
    final RaldeVoApplicationConnectionsTab this$0;
    final RaldeVoConnectionConfig val$selectedConnection;
    final Project val$project;
    final Ref val$orgDeleteResponseRef;

    /**
     * The second Project parameter, not the one passed to super, is kept as val$project and used
     * for the delete command.
     */
    RaldeVoApplicationConnectionsTab$17(final RaldeVoApplicationConnectionsTab this$0, final Project project, final String title, final boolean canBeCancelled, final RaldeVoConnectionConfig val$selectedConnection, final Project connectionProject, final Ref val$orgDeleteResponseRef) {
        super(project, title, canBeCancelled);
        this.this$0 = this$0;
        this.val$selectedConnection = val$selectedConnection;
        this.val$project = connectionProject;
        this.val$orgDeleteResponseRef = val$orgDeleteResponseRef;
    }

    public void run(@NotNull final ProgressIndicator progressIndicator) {
        if (progressIndicator == null) {
            $$$reportNull$$$0(0);
        }
        progressIndicator.setIndeterminate(true);
        // The connection name serves as the scratch org alias for both the progress text and the
        // delete command.
        final String scratchOrgAlias = this.val$selectedConnection.getConnectionName();
        progressIndicator.setText("Removing scratch org '" + scratchOrgAlias + "'");
        try {
            final RaldeVoConnectionConfig devHubOrgConfig = this.this$0.getDevHubOrgConnectionConfig(this.val$selectedConnection);
            // A missing hub config and a null username both lead to the empty-username branch
            // below.
            final String devHubUsername = (devHubOrgConfig != null) ? devHubOrgConfig.getUsername() : null;
            if (StringUtil.isNotEmpty(devHubUsername)) {
                final SfdxForceOrgDeleteResponse orgDeleteResponse = SfdxUtil.runSfdxForceOrgDelete(this.val$project, scratchOrgAlias, devHubUsername);
                this.val$orgDeleteResponseRef.set(orgDeleteResponse);
            }
            else {
                // The dialog is posted with invokeLater because run executes on the progress
                // thread; the outer tab's connectionManagementPanel is its parent.
                final Application application = ApplicationManager.getApplication();
                application.invokeLater(() -> Messages.showErrorDialog(this.this$0.connectionManagementPanel, "Failed to determine the hub org for " + scratchOrgAlias + ".", "Illuminated Cloud"));
            }
        }
        catch (ProcessCanceledException e) {
            // A cancel stores a status 1 response, so unlike the missing-hub case the Ref is not
            // left empty.
            final SfdxForceOrgDeleteResponse orgDeleteResponse = new SfdxForceOrgDeleteResponse();
            orgDeleteResponse.status = 1;
            orgDeleteResponse.message = "Scratch org removal was canceled by the user.";
            this.val$orgDeleteResponseRef.set(orgDeleteResponse);
        }
        // The bar is filled to 1.0 on every path, including the missing-hub one.
        progressIndicator.setIndeterminate(false);
        progressIndicator.setFraction(1.0);
    }

    private static void $$$reportNull$$$0(final int n) {
        throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "progressIndicator", "com/raldevo/intellij/plugin/settings/application/RaldeVoApplicationConnectionsTab$17", "run"));
    }
}
