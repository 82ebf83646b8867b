/*
 * Tests the tab's selected connection in a cancellable modal progress task: it builds the client,
 * logs in, initializes the metadata API and runs a metadata describe, moving the progress bar up a
 * quarter after each step. A non-empty organization namespace from the describe result is handed
 * to the event dispatch thread. Any failure other than a cancel goes to the plugin's error
 * handler.
 */
package com.raldevo.intellij.settings.application;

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

class RaldeVoApplicationConnectionsTab$25 extends Task.Modal {
    final RaldeVoApplicationConnectionsTab tab;

    RaldeVoApplicationConnectionsTab$25(RaldeVoApplicationConnectionsTab tab, Project project, String title, boolean canBeCancelled) {
        super(project, title, canBeCancelled);
        this.tab = tab;
    }

    /**
     * Runs on a background thread under a modal progress dialog and reads tab.selectedConnection
     * throughout, so that field must be set before the task is queued.
     */
    public void run(@NotNull ProgressIndicator progressIndicator) {
        progressIndicator.setFraction(0.0D);

        try {
            String userName = this.tab.selectedConnection.getUsername();
            progressIndicator.setText("Creating a client for connection \'" + this.tab.selectedConnection.getConnectionName() + "\'");
            ForceComApiClient forceClient = this.tab.selectedConnection.getClient();
            // Each checkCanceled throws ProcessCanceledException once the user cancels, so a
            // cancel takes effect between steps and not in the middle of a call.
            ProgressManager.checkCanceled();
            progressIndicator.setFraction(0.25D);
            progressIndicator.setText("Logging in as " + userName);
            forceClient.loginIfNecessary();
            ProgressManager.checkCanceled();
            progressIndicator.setFraction(0.5D);
            progressIndicator.setText("Initializing the metadata API");
            forceClient.getMetadataApi();
            ProgressManager.checkCanceled();
            progressIndicator.setFraction(0.75D);
            progressIndicator.setText("Retrieving the organization namespace");
            Double apiVersion = Double.valueOf(this.tab.selectedConnection.getApiVersion());
            DescribeMetadataResult describeMetadataResult = forceClient.runWithClient(new RaldeVoApplicationConnectionsTab$25$1(this, forceClient, apiVersion));
            ProgressManager.checkCanceled();
            progressIndicator.setFraction(1.0D);
            String organizationNamespace;
            // A null or empty namespace posts nothing; otherwise invokeLater runs the callback
            // later on the event dispatch thread.
            if(StringUtil.isNotEmpty(organizationNamespace = describeMetadataResult.getOrganizationNamespace())) {
                ApplicationManager.getApplication().invokeLater(new RaldeVoApplicationConnectionsTab$25$2(this, organizationNamespace));
            }
        } catch (Exception e) {
            // A cancel arrives here as ProcessCanceledException, possibly wrapped; causedBy
            // filters those out so cancelling shows no error.
            if(!ExceptionUtil.causedBy(e, ProcessCanceledException.class)) {
                RaldeVoExceptionUtil.handleError(e, "Connection Failed");
            }
        }

    }
}
