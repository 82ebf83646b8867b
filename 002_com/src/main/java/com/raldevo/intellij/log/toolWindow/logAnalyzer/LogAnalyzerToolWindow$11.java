/*
 * Runs as a modal, cancellable task that fills the caller's val$logIds set with the Id of every
 * ApexLog in the org. It logs in if needed and initialises the tooling API. It then runs a
 * newest-first query through ToolingQueryResultProcessor with the $11$1 batch callback, which
 * writes into the shared set.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer;

import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.client.ToolingQueryResultProcessor;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task$Modal;
import com.intellij.openapi.project.Project;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

class LogAnalyzerToolWindow$11 extends Task$Modal {
    final RaldeVoConnectionConfig val$connectionConfig;
    /**
     * The caller owns this set, and the task only adds ids to it. Its contents are meant to be
     * read after run returns.
     */
    final Set val$logIds;
    final LogAnalyzerToolWindow this$0;

    LogAnalyzerToolWindow$11(LogAnalyzerToolWindow toolWindow, Project project, String name, boolean canBeCancelled, RaldeVoConnectionConfig connectionConfig, Set logIds) {
        super(project, name, canBeCancelled);
        this.this$0 = toolWindow;
        this.val$connectionConfig = connectionConfig;
        this.val$logIds = logIds;
    }

    public void run(@NotNull ProgressIndicator progressIndicator) {
        if (progressIndicator == null) {
            $$$reportNull$$$0(0);
        }
        try {
            // Progress is set to 0/3 at the start, 1/3 after login, 2/3 after tooling setup and
            // 3/3 after the query.
            int totalSteps = 3;
            int currentStep = 0;
            progressIndicator.setIndeterminate(false);
            progressIndicator.setFraction((double) currentStep++ / totalSteps);

            ForceComApiClient client = this.val$connectionConfig.getClient();

            progressIndicator.setText("Logging in as " + this.val$connectionConfig.getUsername());
            client.loginIfNecessary();
            progressIndicator.setFraction((double) currentStep++ / totalSteps);
            progressIndicator.checkCanceled();
            progressIndicator.setText("Initializing the tooling API");
            // The returned tooling API object is not kept. The call is made before the query
            // processor is built on the same client.
            client.getToolingApi();

            ToolingQueryResultProcessor processor = new ToolingQueryResultProcessor(client);

            progressIndicator.setFraction((double) currentStep++ / totalSteps);
            progressIndicator.checkCanceled();
            progressIndicator.setText("Retrieving log information");


            // Results arrive in batches through $11$1. Since ids go into a Set, the newest-first
            // order is not kept in val$logIds.
            processor.process("SELECT Id FROM ApexLog ORDER BY LastModifiedDate DESC", new LogAnalyzerToolWindow$11$1(this));
            progressIndicator.setFraction((double) currentStep / totalSteps);
            progressIndicator.checkCanceled();
        } catch (ProcessCanceledException e) {
            throw e;
        } catch (Exception e) {
            IcExceptionUtil.handleError(this.this$0.project, e);
        }

    }

    private static void $$$reportNull$$$0(int i) {
        String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "progressIndicator",
                "com/raldevo/intellij/log/toolWindow/logAnalyzer/LogAnalyzerToolWindow$11", "run");
        throw new IllegalArgumentException(message);
    }
}
