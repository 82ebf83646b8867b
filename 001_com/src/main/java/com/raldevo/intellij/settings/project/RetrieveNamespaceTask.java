/*
 * Modal task that creates the selected connection's client, logs in, initializes the metadata API
 * and describes metadata at the connection's API version. When the result carries a non-empty
 * organization namespace, the task hands it to ApplyNamespaceRunnable on the UI thread. Progress
 * moves in quarters, 0 to 1.0, with a cancellation check after each step. Any failure other than
 * cancellation is reported once under "Connection Failed".
 */
package com.raldevo.intellij.settings.project;

import com.raldevo.client.ForceComApiClient;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ExceptionUtil;
import com.sforce.soap.metadata.DescribeMetadataResult;

import org.jetbrains.annotations.NotNull;

class RetrieveNamespaceTask extends Task.Modal {

    /**
     * Package-visible so that ApplyNamespaceRunnable can reach the selected connection and the
     * namespace label through this task.
     */
    final RaldeVoProjectConfigurable configurable;

    RetrieveNamespaceTask(RaldeVoProjectConfigurable configurable, Project project, String title, boolean canBeCancelled) {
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
                            "com/raldevo/intellij/settings/project/RaldeVoProjectConfigurable$29",
                            "run"
                    )
            );
        }
        indicator.setFraction(0.0);
        try {
            String username = this.configurable.selectedConnection.getUsername();
            indicator.setText("Creating a client for connection " + this.configurable.selectedConnection.getName());
            ForceComApiClient client = this.configurable.selectedConnection.getClient();
            // checkCanceled throws ProcessCanceledException if the user has cancelled. The catch
            // below recognises it and shows no error.
            ProgressManager.checkCanceled();
            indicator.setFraction(0.25);
            indicator.setText("Logging in as " + username);
            client.loginIfNecessary();
            ProgressManager.checkCanceled();
            indicator.setFraction(0.5);
            indicator.setText("Initializing the metadata API");
            // The metadata API is initialized as a separate step, so a failure there appears under
            // this progress text before the describe call.
            client.getMetadataApi();
            ProgressManager.checkCanceled();
            indicator.setFraction(0.75);
            indicator.setText("Retrieving the organization namespace");
            Double apiVersion = Double.valueOf(this.configurable.selectedConnection.getApiVersion());
            DescribeMetadataResult result = client.runWithClient(new DescribeMetadataComputable(this, client, apiVersion));
            ProgressManager.checkCanceled();
            indicator.setFraction(1.0);
            String organizationNamespace = result.getOrganizationNamespace();
            // A null or empty namespace leaves the connection and label unchanged and does not set
            // the modified flag.
            if (StringUtil.isNotEmpty(organizationNamespace)) {
                // Posted with invokeLater because this body runs on a background thread, while
                // ApplyNamespaceRunnable updates a Swing label.
                ApplicationManager.getApplication().invokeLater(new ApplyNamespaceRunnable(this, organizationNamespace));
            }
        } catch (Exception e) {
            // causedBy searches the cause chain, so a cancellation wrapped by the client is also
            // suppressed instead of being reported.
            if (!ExceptionUtil.causedBy(e, ProcessCanceledException.class)) {
                RaldeVoExceptionUtil.handleError(e, "Connection Failed");
            }
        }
    }
}
