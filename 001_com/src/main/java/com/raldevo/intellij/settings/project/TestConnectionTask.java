/*
 * Modal task that checks the selected connection by creating its client and logging in, then
 * queues a success dialog. Progress goes from 0 to 0.5 to 1.0, with a cancellation check after
 * each step. Failures other than cancellation are reported under "Connection Failed". Unless the
 * user cancels, either the success dialog or the error appears, never both.
 */
package com.raldevo.intellij.settings.project;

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

class TestConnectionTask extends Task.Modal {

    /**
     * Package-visible so that TestConnectionSucceededRunnable can read the project through this
     * task.
     */
    final RaldeVoProjectConfigurable configurable;

    TestConnectionTask(RaldeVoProjectConfigurable configurable, Project project, String title, boolean canBeCancelled) {
        super(project, title, canBeCancelled);
        this.configurable = configurable;
    }

    public void run(@NotNull ProgressIndicator indicator) {
        //noinspection ConstantConditions
        if (indicator == null) {
            // A null indicator is rejected with IllegalArgumentException before any progress call
            // is made.
            throw new IllegalArgumentException(
                    String.format(
                            "Argument for @NotNull parameter '%s' of %s.%s must not be null",
                            "indicator",
                            "com/raldevo/intellij/settings/project/RaldeVoProjectConfigurable$28",
                            "run"
                    )
            );
        }
        indicator.setFraction(0.0);
        try {
            String username = this.configurable.selectedConnection.getUsername();
            indicator.setText("Creating a client for connection " + this.configurable.selectedConnection.getName());
            ForceComApiClient client = this.configurable.selectedConnection.getClient();
            ProgressManager.checkCanceled();
            indicator.setFraction(0.5);
            indicator.setText("Logging in as " + username);
            client.loginIfNecessary();
            // A cancel after a successful login still prevents the success dialog, because
            // checkCanceled throws before the dialog is queued.
            ProgressManager.checkCanceled();
            indicator.setFraction(1.0);
            // invokeLaterIfNeeded moves the dialog onto the event thread, since this body runs on
            // a background thread.
            UIUtil.invokeLaterIfNeeded(new TestConnectionSucceededRunnable(this));
        } catch (Exception e) {
            // Cancellation is swallowed even when it arrives wrapped as a cause, so cancelling
            // shows no error.
            if (!ExceptionUtil.causedBy(e, ProcessCanceledException.class)) {
                RaldeVoExceptionUtil.handleError(e, "Connection Failed");
            }
        }
    }
}
