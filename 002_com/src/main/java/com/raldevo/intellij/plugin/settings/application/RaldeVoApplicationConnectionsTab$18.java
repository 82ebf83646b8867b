/*
 * Logs out of the selected connection's org as a cancellable modal task and stores the
 * SfdxForceAuthLogoutResponse in a Ref shared with the caller. The connection name is passed as
 * the identifier to SfdxUtil.runSfdxForceAuthLogout. A cancel yields a response with status 1 and
 * a message instead of an empty Ref.
 */
package com.raldevo.intellij.plugin.settings.application;

import com.raldevo.intellij.sfdx.command.SfdxForceAuthLogoutResponse;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;

import org.jetbrains.annotations.NotNull;

class RaldeVoApplicationConnectionsTab$18 extends Task.Modal {
    final RaldeVoApplicationConnectionsTab this$0;
    final RaldeVoConnectionConfig val$selectedConnection;
    final Project val$project;
    final Ref val$authLogoutResponseRef;

    /**
     * The second Project parameter is kept as val$project for the logout command, separate from
     * the one given to the Task superclass.
     */
    RaldeVoApplicationConnectionsTab$18(final RaldeVoApplicationConnectionsTab this$0, final Project project, final String title, final boolean canBeCancelled, final RaldeVoConnectionConfig val$selectedConnection, final Project connectionProject, final Ref val$authLogoutResponseRef) {
        super(project, title, canBeCancelled);
        this.this$0 = this$0;
        this.val$selectedConnection = val$selectedConnection;
        this.val$project = connectionProject;
        this.val$authLogoutResponseRef = val$authLogoutResponseRef;
    }

    public void run(@NotNull final ProgressIndicator progressIndicator) {
        if (progressIndicator == null) {
            // A null indicator makes $$$reportNull$$$0 throw IllegalArgumentException.
            $$$reportNull$$$0(0);
        }
        progressIndicator.setIndeterminate(true);
        // The connection name is used both as the logout target and in the progress text.
        final String connectionId = this.val$selectedConnection.getConnectionName();
        progressIndicator.setText("Removing connection '" + connectionId + "'");
        try {
            final SfdxForceAuthLogoutResponse authLogoutResponse = SfdxUtil.runSfdxForceAuthLogout(this.val$project, connectionId);
            this.val$authLogoutResponseRef.set(authLogoutResponse);
        }
        catch (ProcessCanceledException e) {
            // A cancel is reported through the same status and message fields as a command result.
            final SfdxForceAuthLogoutResponse authLogoutResponse = new SfdxForceAuthLogoutResponse();
            authLogoutResponse.status = 1;
            authLogoutResponse.message = "Org logout was canceled by the user.";
            this.val$authLogoutResponseRef.set(authLogoutResponse);
        }
        // The bar is filled to 1.0 whether the command returned or was canceled.
        progressIndicator.setIndeterminate(false);
        progressIndicator.setFraction(1.0);
    }

    private static void $$$reportNull$$$0(final int n) {
        throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "progressIndicator", "com/raldevo/intellij/plugin/settings/application/RaldeVoApplicationConnectionsTab$18", "run"));
    }
}
