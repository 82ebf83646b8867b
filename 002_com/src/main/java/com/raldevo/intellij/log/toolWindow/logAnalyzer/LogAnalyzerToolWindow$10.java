/*
 * Runs as a modal, cancellable task that fetches the body of the log selected in the log table and
 * shows it. It logs in if needed, reads the ApexLog list from the table model and maps the
 * selected view row to its model index. It then downloads the body through ApexLogUtil, clears the
 * analyzer panel and hands the text to showLog on this$0. It also sets this$0.logName along the
 * way, so that field changes as a side effect of loading.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer;

import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.log.util.ApexLogUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task$Modal;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.sforce.soap.tooling.sobject.ApexLog;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class LogAnalyzerToolWindow$10 extends Task$Modal {
    final RaldeVoConnectionConfig val$connectionConfig;
    /**
     * This is a view row index in logTable, not a model index. It is converted before use, so a
     * sorted or filtered table still picks the right log.
     */
    final int val$selectedRow;
    final LogAnalyzerToolWindow this$0;

    LogAnalyzerToolWindow$10(LogAnalyzerToolWindow toolWindow, Project project, String name, boolean canBeCancelled, RaldeVoConnectionConfig connectionConfig, int selectedRow) {
        super(project, name, canBeCancelled);
        this.this$0 = toolWindow;
        this.val$connectionConfig = connectionConfig;
        this.val$selectedRow = selectedRow;
    }

    public void run(@NotNull ProgressIndicator progressIndicator) {
        if (progressIndicator == null) {
            $$$reportNull$$$0(0);
        }
        try {
            // Progress moves through 0/3, 1/3 after login, 2/3 after the body is fetched, and 3/3
            // after showLog. The final call reads currentStep without incrementing it, because it
            // already equals 3 by then.
            int totalSteps = 3;
            int currentStep = 0;
            progressIndicator.setIndeterminate(false);
            progressIndicator.setFraction((double) currentStep++ / totalSteps);

            ForceComApiClient client = this.val$connectionConfig.getClient();

            progressIndicator.setText("Logging in as " + this.val$connectionConfig.getUsername());
            client.loginIfNecessary();
            progressIndicator.setFraction((double) currentStep++ / totalSteps);
            progressIndicator.checkCanceled();
            progressIndicator.setText("Retrieving log body");


            List<ApexLog> logs = ((LogAnalyzerTableModel) this.this$0.logTable.getModel()).getApexLogs();

            int modelIndex = this.this$0.logTable.convertRowIndexToModel(val$selectedRow);
            // If the row no longer maps inside the log list, the task ends quietly with progress
            // left at 1/3. No panel is cleared and no log is shown.
            if (modelIndex >= 0 && modelIndex < logs.size()) {
                ApexLog log = logs.get(modelIndex);

                String logId = log.getId();
                long startTime = System.currentTimeMillis();
                String logBody = ApexLogUtil.getApexLogBody(this.val$connectionConfig.getClient(), logId);

                // An empty or null body is replaced with a warning line, so showLog always gets
                // text. Timing is logged only for a non-empty body.
                if (StringUtil.isEmpty(logBody)) {
                    logBody = "Warning: No Apex log found.\n";
                } else {
                    long endTime = System.currentTimeMillis();

                    LogAnalyzerToolWindow.LOG.info("Retrieved " + logBody.length() + " byte log body in " + StringUtil.formatDuration(endTime - startTime) + ".");
                }
                this.this$0.logAnalyzerPanel.clear();
                progressIndicator.setFraction((double) currentStep++ / totalSteps);
                progressIndicator.checkCanceled();
                progressIndicator.setText("Parsing log body");

                // Column 2 of the selected row supplies the display name. Both null and empty
                // values become "<unknown>".
                Object valObj = this.this$0.logTable.getValueAt(val$selectedRow, 2);
                this.this$0.logName = (valObj == null) ? null : String.valueOf(valObj);
                if (StringUtil.isEmpty(this.this$0.logName)) {
                    this.this$0.logName = "<unknown>";
                }
                // The tab index -1 and the null configuration are passed as the last two
                // arguments.
                this.this$0.showLog(this.this$0.logName, logBody, -1, null);
                progressIndicator.setFraction((double) currentStep / totalSteps);
            }

        } catch (Exception e) {
            // Any exception from login, fetching or parsing goes to IcExceptionUtil.handleError
            // instead of propagating out of the task.
            IcExceptionUtil.handleError(this.this$0.project, e);
        }
    }

    private static void $$$reportNull$$$0(int i) {
        String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "progressIndicator",
                "com/raldevo/intellij/log/toolWindow/logAnalyzer/LogAnalyzerToolWindow$10", "run");
        throw new IllegalArgumentException(message);
    }
}
