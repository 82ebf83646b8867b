/*
 * Deletes a given set of Apex logs in a background task, then reports and refreshes. It logs in if
 * needed and calls ApexLogUtil.deleteApexLogs with the captured ids. It then posts an information
 * notification with the count and elapsed time. Finally it schedules clearLogBody followed by
 * loadLogInfo on the enclosing tool window through the application's invokeLater.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer;

import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.log.util.ApexLogUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task$Backgroundable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Date;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

class LogAnalyzerToolWindow$12 extends Task$Backgroundable {
    final RaldeVoConnectionConfig val$connectionConfig;
    final Set val$logIds;
    final LogAnalyzerToolWindow this$0;

    LogAnalyzerToolWindow$12(LogAnalyzerToolWindow toolWindow, Project project, String name, boolean canBeCancelled, PerformInBackgroundOption backgroundOption, RaldeVoConnectionConfig connectionConfig, Set logIds) {
        super(project, name, canBeCancelled, backgroundOption);
        this.this$0 = toolWindow;
        this.val$connectionConfig = connectionConfig;
        this.val$logIds = logIds;
    }

    public void run(@NotNull ProgressIndicator progressIndicator) {
        if (progressIndicator == null) {
            $$$reportNull$$$0(0);
        }
        try {
            Date startTime = new Date();

            // With two steps, progress reads 0.0 at the start, 0.5 after login and 1.0 after the
            // delete.
            int totalSteps = 2;
            int currentStep = 0;
            progressIndicator.setIndeterminate(false);
            progressIndicator.setFraction((double) currentStep++ / totalSteps);

            ForceComApiClient client = this.val$connectionConfig.getClient();

            progressIndicator.setText("Logging in as " + this.val$connectionConfig.getUsername());
            client.loginIfNecessary();
            progressIndicator.setFraction((double) currentStep++ / totalSteps);
            progressIndicator.checkCanceled();
            progressIndicator.setText("Deleting logs");

            ApexLogUtil.deleteApexLogs(this.this$0.project, client, this.val$logIds);
            progressIndicator.setFraction((double) currentStep / totalSteps);
            progressIndicator.checkCanceled();

            // The elapsed time covers login and deletion together, because startTime is taken
            // before login.
            long timeLapsed = (new Date()).getTime() - startTime.getTime();

            // The count in the message is the size of the set passed in, for example "Deleted 12
            // logs in ..." for twelve ids.
            IcNotificationUtil.notify(this.this$0.project, "Delete Complete", "Deleted " + this.val$logIds
                    .size() + " logs in " + StringUtil.formatDuration(timeLapsed) + ".", NotificationType.INFORMATION, IcNotificationUtil.EVENT_LOG);

            // The UI refresh is queued through invokeLater rather than run directly from this
            // task. The body is cleared before the log list is reloaded.
            ApplicationManager.getApplication().invokeLater(() -> {
                this.this$0.clearLogBody();
                this.this$0.loadLogInfo();
            });
        } catch (ProcessCanceledException process) {
            // Cancelled by the user; nothing to report
        } catch (Exception e) {
            IcExceptionUtil.handleError(this.this$0.project, e);
        }
    }

    private static void $$$reportNull$$$0(int i) {
        String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "progressIndicator",
                "com/raldevo/intellij/log/toolWindow/logAnalyzer/LogAnalyzerToolWindow$12", "run");
        throw new IllegalArgumentException(message);
    }
}
