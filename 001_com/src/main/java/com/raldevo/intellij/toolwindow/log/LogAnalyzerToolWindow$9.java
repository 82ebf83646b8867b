/*
 * Background task that deletes the Apex logs whose IDs are in logIds, then reports how long that
 * took and reloads the log view. It logs in if needed, passes the whole set to
 * ApexLogUtil.deleteApexLogs, and moves progress from 0 to 0.5 to 1 with a cancellation check
 * after each step. On success it posts an information notification with the count and duration,
 * then queues clearLogBody and loadLogInfo on the UI thread. Any exception, cancellation included,
 * goes to RaldeVoExceptionUtil.handleError, so the view is not reloaded in that case.
 */
package com.raldevo.intellij.toolwindow.log;

import com.raldevo.client.ApexLogUtil;
import com.raldevo.client.ForceComApiClient;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.util.RaldeVoNotificationUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Date;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

class LogAnalyzerToolWindow$9 extends Task.Backgroundable {
    final RaldeVoConnectionConfig connectionConfig;
    final Set logIds;
    final LogAnalyzerToolWindow window;

    LogAnalyzerToolWindow$9(LogAnalyzerToolWindow window, Project project, String title, boolean canBeCancelled, PerformInBackgroundOption backgroundOption, RaldeVoConnectionConfig connectionConfig, Set logIds) {
        super(project, title, canBeCancelled, backgroundOption);
        this.window = window;
        this.connectionConfig = connectionConfig;
        this.logIds = logIds;
    }

    public void run(@NotNull ProgressIndicator progressIndicator) {
        try {
            // Timing starts before login, so the reported duration covers both login and deletion.
            Date start = new Date();
            progressIndicator.setIndeterminate(false);
            progressIndicator.setFraction(0.0D);
            ForceComApiClient forceComApi = this.connectionConfig.getClient();
            progressIndicator.setText("Logging in as " + this.connectionConfig.getUsername());
            forceComApi.loginIfNecessary();
            progressIndicator.setFraction(0.5D);
            progressIndicator.checkCanceled();
            progressIndicator.setText("Deleting logs");
            ApexLogUtil.deleteApexLogs(window.project, forceComApi, logIds);
            progressIndicator.setFraction(1.0D);
            progressIndicator.checkCanceled();
            Date end = new Date();
            // Elapsed time in milliseconds; for example 1500 ms is handed to
            // StringUtil.formatDuration to build the message text.
            long duration = end.getTime() - start.getTime();
            // The count shown is the size of the requested ID set.
            RaldeVoNotificationUtil.notify(window.project, "Delete Complete", "Deleted " + logIds.size() + " logs in " + StringUtil.formatDuration(duration) + ".", NotificationType.INFORMATION, RaldeVoNotificationUtil.EVENT_LOG);
            // UI work is queued with invokeLater because Task.Backgroundable.run executes on a
            // background thread.
            ApplicationManager.getApplication().invokeLater(new Runnable() {
                public void run() {
                    window.clearLogBody();
                    window.loadLogInfo();
                }
            });
        } catch (Exception e) {
            RaldeVoExceptionUtil.handleError(window.project, e);
        }

    }
}
