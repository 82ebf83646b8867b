/*
 * Tests the outer tab's selected connection in a cancellable modal task: it gets the connection's
 * API client, calls testLogin and reports the result in a dialog. Progress moves from 0.0 to 0.5
 * to 1.0 around the two steps, and checkCanceled after each step stops the task before the next
 * one. Dialogs and follow-up calls run through UIUtil.invokeLaterIfNeeded. needsTest on the outer
 * tab is cleared on success and set from the connection type on failure.
 */
package com.raldevo.intellij.plugin.settings.application;

import com.raldevo.intellij.client.ExtendedLoginResult;
import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.ui.UIUtil;

import org.jetbrains.annotations.NotNull;

class RaldeVoApplicationConnectionsTab$19 extends Task.Modal {
    final RaldeVoApplicationConnectionsTab this$0;

    RaldeVoApplicationConnectionsTab$19(final RaldeVoApplicationConnectionsTab this$0, final Project project, final String title, final boolean canBeCancelled) {
        super(project, title, canBeCancelled);
        this.this$0 = this$0;
    }

    public void run(@NotNull final ProgressIndicator indicator) {
        if (indicator == null) {
            $$$reportNull$$$0(0);
        }
        indicator.setFraction(0.0);
        try {
            final String username = this.this$0.selectedConnection.getUsername();
            indicator.setText("Creating a client for connection '" + this.this$0.selectedConnection.getConnectionName() + "'");
            final ForceComApiClient apiClient = this.this$0.selectedConnection.getClient();
            // checkCanceled throws ProcessCanceledException if the user canceled; the catch below
            // ends the task quietly in that case.
            ProgressManager.checkCanceled();
            indicator.setFraction(0.5);
            indicator.setText("Logging in as " + username);
            final ExtendedLoginResult result = apiClient.testLogin();
            ProgressManager.checkCanceled();
            indicator.setFraction(1.0);
            if (result.successful) {
                UIUtil.invokeLaterIfNeeded(() -> {
                    Messages.showMessageDialog(this.getProject(), "Connection configuration is valid.", "Connection Succeeded", Messages.getInformationIcon());
                    this.this$0.needsTest = false;
                    // For non-SFDX connections, a successful login is followed by reading the org
                    // namespace and checking the production org settings; SFDX connections skip
                    // both.
                    if (this.this$0.selectedConnection.getEffectiveConnectionType() != RaldeVoConnectionConfig.ConnectionType.SFDX) {
                        this.this$0.retrieveOrganizationNamespace(false);
                        this.this$0.verifyProductionOrgConfiguration();
                    }
                });
            }
            else {
                UIUtil.invokeLaterIfNeeded(() -> {
                    Messages.showWarningDialog(this.getProject(), result.exception.getMessage(), "Connection Failed");
                    // After a failed login only non-SFDX connections keep needsTest set; for SFDX
                    // connections it becomes false.
                    this.this$0.needsTest = (this.this$0.selectedConnection.getEffectiveConnectionType() != RaldeVoConnectionConfig.ConnectionType.SFDX);
                });
            }
        }
        catch (Exception ex) {
            // Exceptions caused by a cancel produce no message; any other error goes to
            // IcExceptionUtil with a title and updates needsTest the same way as a failed login.
            if (!ExceptionUtil.causedBy(ex, ProcessCanceledException.class)) {
                IcExceptionUtil.handleError(ex, "Connection Failed");
                this.this$0.needsTest = (this.this$0.selectedConnection.getEffectiveConnectionType() != RaldeVoConnectionConfig.ConnectionType.SFDX);
            }
        }
    }

    private static void $$$reportNull$$$0(final int n) {
        throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "indicator", "com/raldevo/intellij/plugin/settings/application/RaldeVoApplicationConnectionsTab$19", "run"));
    }
}
