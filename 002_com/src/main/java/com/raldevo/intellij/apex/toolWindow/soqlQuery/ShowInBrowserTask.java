/*
 * Opens the Salesforce record with the given ID in a browser as a backgroundable task, using the
 * connection configuration captured at construction.
 */
package com.raldevo.intellij.apex.toolWindow.soqlQuery;

import com.raldevo.intellij.browser.util.IcBrowserUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

class ShowInBrowserTask extends Task.Backgroundable {

    final SoqlQueryResultsMouseListener listener;
    final RaldeVoConnectionConfig connectionConfig;
    final String salesforceId;

    ShowInBrowserTask(SoqlQueryResultsMouseListener listener, Project project, String title, boolean canBeCancelled, PerformInBackgroundOption backgroundOption, RaldeVoConnectionConfig connectionConfig, String salesforceId) {
        super(project, title, canBeCancelled, backgroundOption);
        this.listener = listener;
        this.connectionConfig = connectionConfig;
        this.salesforceId = salesforceId;
    }

    @Override
    public void run(@NotNull ProgressIndicator progressIndicator) {
        // The path is the ID prefixed with a slash, so ID abc becomes /abc, opened through the
        // stored connection; the second argument is passed as null.
        IcBrowserUtil.showInBrowser(getProject(), null, this.connectionConfig, "/" + this.salesforceId);
    }

}
