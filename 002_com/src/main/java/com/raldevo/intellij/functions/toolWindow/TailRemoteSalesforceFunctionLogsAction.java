/*
 * A toggle action whose checked state mirrors whether the tool window's remote execution status is
 * TAILING. Turning it on runs "env log tail -e" with the compute environment name, streaming
 * output into the remote execution console. The start callback stores the process handler and sets
 * the status to TAILING. The end callback sets the status to DEPLOYED or STOPPED and scans the new
 * console output for known failures, offering login or environment-name help and then a retry.
 * Turning it off stops the process handler saved in the tool window. update enables the toggle
 * only when the product is licensed, functions exist and no deployment is running.
 */
package com.raldevo.intellij.functions.toolWindow;

import com.raldevo.intellij.common.action.BgtToggleAction;
import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.raldevo.intellij.util.IcUiUtil;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class TailRemoteSalesforceFunctionLogsAction extends BgtToggleAction {

    private static final Logger LOG = Logger.getInstance(TailRemoteSalesforceFunctionLogsAction.class);

    private final SalesforceFunctionsToolWindow toolWindow;

    TailRemoteSalesforceFunctionLogsAction(@NotNull SalesforceFunctionsToolWindow toolWindow) {
        super(
                "Monitor Remote Salesforce Function Logs",
                "When enabled, logs for deployed Salesforce Functions are displayed in the Remote Execution Console.",
                AllIcons.RunConfigurations.Scroll_down
        );

        this.toolWindow = toolWindow;
    }


    /**
     * Reads the shared tool window status, so the toggle shows as checked whenever a tail is
     * running, whatever started it.
     */
    public boolean isSelected(@NotNull AnActionEvent e) {
        return this.toolWindow.getRemoteExecutionStatus() == RemoteExecutionStatus.TAILING;
    }

    public void setSelected(@NotNull AnActionEvent e, boolean tail) {
        if (tail) {
            runEnvLogTail(this.toolWindow);
        } else {
            stopEnvLogTail(this.toolWindow);
        }
    }

    /**
     * Static and package-visible so the retry callbacks below can start a new tail without an
     * action instance.
     */
    static void runEnvLogTail(@NotNull SalesforceFunctionsToolWindow toolWindow) {

        Project project = toolWindow.getProject();

        ConsoleView consoleView = toolWindow.getRemoteExecutionConsoleView();

        // Snapshot of the console before the run, taken so the end callback can strip it and scan
        // only the new output.
        String existingLog = StringUtil.trim(IcUiUtil.getConsoleText(consoleView));

        toolWindow.setSelectedTab(SalesforceFunctionsToolWindow.FunctionTab.REMOTE_EXECUTION,
                SalesforceFunctionsToolWindow.FunctionTab.LOCAL_EXECUTION);
        consoleView.requestScrollingToEnd();

        String computeEnvName = RemoteSalesforceFunctionsUtil.getComputeEnvironmentName(toolWindow);
        // With no environment name, no process is started and the status is left unchanged, so the
        // toggle stays unchecked.
        if (StringUtil.isEmpty(computeEnvName)) {

            LOG.warn("No compute environment name found. Nothing to do.");

            toolWindow.setSelectedTab(SalesforceFunctionsToolWindow.FunctionTab.REMOTE_EXECUTION);
            consoleView.print(
                    "No compute environment found for project '" + project.getName() + "'.\n\n",
                    ConsoleViewContentType.LOG_WARNING_OUTPUT
            );

            return;
        }

        try {

            if (LOG.isDebugEnabled()) {
                LOG.debug("Running 'sf env tail' for project '" + toolWindow.getProject().getName() + "'.");
            }

            List<String> parameters = Arrays.asList("env", "log", "tail", "-e", computeEnvName);
            SalesforceFunctionCommandUtil.runSfCommandLine(
                    project,
                    IcProjectUtil.getBaseDir(project),
                    parameters,
                    consoleView,
                    // on start process
                    processHandler -> {
                        // Stored so stopEnvLogTail can find and stop this process later.
                        toolWindow.setRemoteExecutionProcessHandler(processHandler);
                        toolWindow.setRemoteExecutionStatus(RemoteExecutionStatus.TAILING);
                    },
                    // on end of process
                    processHandler -> {

                        LOG.info("The process completed with exit code " + processHandler.getExitCode() + ". Checking for known issues.");

                        // Waits until buffered output has reached the console, so the text read
                        // below is complete, and then does the check on the UI thread.
                        consoleView.performWhenNoDeferredOutput(() ->
                                ApplicationManager.getApplication().invokeLater(() -> {

                                    // For a disposed project the text is empty, so the checks are
                                    // skipped and only the debug message is logged.
                                    String console = project.isDisposed() ? "" : StringUtil.trim(IcUiUtil.getConsoleText(consoleView));

                                    // check the new console output for known failures
                                    if (StringUtil.isNotEmpty(console)) {

                                        // The old text is stripped only when the new text starts
                                        // with it; if the console was cleared, the whole text is
                                        // scanned. For example, a snapshot "A" and a final text
                                        // "A\nerror" leave "error".
                                        if (StringUtil.isNotEmpty(existingLog) && StringUtil.startsWith(console, existingLog)) {
                                            if (LOG.isDebugEnabled()) {
                                                LOG.debug("Removing the original console text.");
                                            }
                                            console = StringUtil.trim(console.substring(existingLog.length()));
                                        }

                                        // The login check comes first, so at most one kind of help
                                        // is offered per run.
                                        if (RemoteSalesforceFunctionsUtil.needsLogin(console)) {

                                            if (LOG.isDebugEnabled()) {
                                                LOG.debug("Deployment failed due to lack of authentication.");
                                            }

                                            // When login help succeeds the user is asked to retry,
                                            // and Yes starts a new tail through a recursive call.
                                            ApplicationManager.getApplication().invokeLater(() -> RemoteSalesforceFunctionsUtil.assistWithLogin(toolWindow, () -> {

                                                int logsAnswer = Messages.showYesNoDialog(
                                                        project,
                                                        "Would you like to try to deploy Salesforce Functions again now?",
                                                        "Authentication Succeeded",
                                                        Messages.getQuestionIcon()
                                                );

                                                if (logsAnswer == Messages.YES) {
                                                    runEnvLogTail(toolWindow);
                                                }
                                            }));

                                        } else if (RemoteSalesforceFunctionsUtil.needsComputeEnvironmentNameRefresh(console)) {

                                            if (LOG.isDebugEnabled()) {
                                                LOG.debug("Deployment failed due to an invalid compute environment name.");
                                            }

                                            // The same retry flow as the login case, triggered
                                            // once the compute environment name has been
                                            // refreshed.
                                            ApplicationManager.getApplication().invokeLater(() -> RemoteSalesforceFunctionsUtil.assistWithComputeEnvironmentNameRefresh(toolWindow, () -> {

                                                int deployAnswer = Messages.showYesNoDialog(
                                                        project,
                                                        "Would you like to try to tail remote logs again now?",
                                                        "Compute Environment Name Refreshed",
                                                        Messages.getQuestionIcon()
                                                );

                                                if (deployAnswer == Messages.YES) {
                                                    runEnvLogTail(toolWindow);
                                                }
                                            }));
                                        }

                                    } else if (LOG.isDebugEnabled()) {
                                        LOG.debug("Failed to find the console output.");
                                    }

                                })
                        );

                        consoleView.print("\n", ConsoleViewContentType.SYSTEM_OUTPUT);
                        // Set at once, while the failure scan above is still queued. An exit code
                        // of 0 or less with a cached environment name gives DEPLOYED; for example,
                        // exit code 1 gives STOPPED.
                        toolWindow.setRemoteExecutionStatus((processHandler.getExitCode() <= 0 && SalesforceFunctionsUtil.getCachedComputeEnvironmentName(project) != null) ?
                                RemoteExecutionStatus.DEPLOYED :
                                RemoteExecutionStatus.STOPPED
                        );
                    }
            );

        } catch (ExecutionException ex) {
            // A failure to launch the command is only reported; the start callback never ran, so
            // the status stays as it was.
            IcExceptionUtil.handleError(project, ex);
        }
    }

    /**
     * No status is set here. The process handler comes from the start callback in runEnvLogTail.
     */
    private static void stopEnvLogTail(@NotNull SalesforceFunctionsToolWindow toolWindow) {

        if (LOG.isDebugEnabled()) {
            LOG.debug("Stopping the running tail process.");
        }

        OSProcessHandler processHandler = toolWindow.getRemoteExecutionProcessHandler();
        ConsoleView consoleView = toolWindow.getRemoteExecutionConsoleView();
        SalesforceFunctionCommandUtil.stopRunningProcess(processHandler, consoleView, () ->
                ApplicationManager.getApplication().invokeLater(() -> {
                    toolWindow.setSelectedTab(SalesforceFunctionsToolWindow.FunctionTab.REMOTE_EXECUTION,
                            SalesforceFunctionsToolWindow.FunctionTab.LOCAL_EXECUTION);
                    consoleView.requestScrollingToEnd();
                })
        );
    }


    @Override
    public void update(@NotNull AnActionEvent e) {

        // The superclass update runs first, so the enabled state set below wins.
        super.update(e);

        Presentation presentation = e.getPresentation();

        // Disabled while a deployment is running, and whenever the product is unlicensed or there
        // are no functions.
        presentation.setEnabled(LicenseValidator.isProductEnabled()
                && toolWindow.hasFunctions()
                && toolWindow.getRemoteExecutionStatus() != RemoteExecutionStatus.DEPLOYING);
    }

}
