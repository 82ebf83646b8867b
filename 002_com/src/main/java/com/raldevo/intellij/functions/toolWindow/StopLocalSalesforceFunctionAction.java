/*
 * Stops the Salesforce functions that the tool window shows as executing or starting locally.
 * actionPerformed collects the matching selected functions and asks for confirmation in a dialog
 * that lists each one. It then runs a cancellable background task that walks the set and advances
 * a progress fraction once per function. Each function with a live OS process goes through
 * stopSalesforceFunction, which ends the process and, for container-based runs, also runs docker
 * stop with the function ID. Results go to the function's console and end in a single
 * notification. update enables the action only when the product license is enabled and at least
 * one matching function is selected.
 */
package com.raldevo.intellij.functions.toolWindow;

import com.raldevo.intellij.functions.SalesforceFunction;
import com.raldevo.intellij.functions.docker.DockerUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.CommandLineUtil.CommandLineResponse;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.icons.AllIcons;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.io.IOException;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

class StopLocalSalesforceFunctionAction extends AbstractSalesforceFunctionAction {

    static final Logger LOG = Logger.getInstance(StopLocalSalesforceFunctionAction.class);

    StopLocalSalesforceFunctionAction(@NotNull SalesforceFunctionsToolWindow toolWindow) {
        super("Stop Local Salesforce Functions", "Stops the locally-executing Salesforce functions.",
                AllIcons.Actions.Suspend, toolWindow);

        registerCustomShortcutSet("Stop");
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent event) {
        stopSelectedSalesforceFunction(toolWindow);
    }

    private static void stopSelectedSalesforceFunction(@NotNull SalesforceFunctionsToolWindow toolWindow) {

        Project project = toolWindow.getProject();

        // The filter keeps only functions that are executing or starting locally. update applies
        // the same filter but without the second argument.
        Set<SalesforceFunction> selectedFunctions = toolWindow.getSelectedFunctions(
                f -> toolWindow.isExecutingLocally(f) || toolWindow.isStartingLocally(f),
                true
        );
        // A null or empty selection does nothing at all, so no dialog is shown.
        if (!ContainerUtil.isEmpty(selectedFunctions)) {

            // Gives "function" for one selection and "functions" for more, and this word is reused
            // in the dialog text, its title and the task title.
            String plural = StringUtil.pluralize("function", selectedFunctions.size());

            int result = Messages.showYesNoDialog(
                    toolWindow.getProject(),
                    "<html>Stop the following Salesforce " + plural + "?<ul>" +
                            StringUtil.join(selectedFunctions, fn -> {
                                // Each function becomes one HTML list item, its name followed by
                                // its language in parentheses. The empty separator lets the items
                                // run together inside the list.
                                SalesforceFunction function = (SalesforceFunction) fn;
                                String name = function.getName();
                                String language = function.getLanguage().getName();
                                return "<li>" + name + " (" + language + ")" + "</li>";
                            }, "") +
                            "</ul></html>",
                    "Stop Salesforce " + StringUtil.capitalize(plural),
                    Messages.getYesButton(),
                    Messages.getNoButton(),
                    Messages.getQuestionIcon()
            );

            // Any answer other than Yes, including closing the dialog, leaves every function
            // running.
            if (result == Messages.YES) {

                // The task is created cancellable and always runs in the background, so the loop
                // below runs off the UI thread.
                ProgressManager.getInstance().run(new Task.Backgroundable(
                        project,
                        "Stopping running " + plural,
                        true,
                        PerformInBackgroundOption.ALWAYS_BACKGROUND
                ) {
                    public void run(@NotNull ProgressIndicator progressIndicator) {

                        progressIndicator.setIndeterminate(false);
                        progressIndicator.setFraction(0.0);

                        // A double keeps the division below fractional. For example, three
                        // functions give fractions 0.33, 0.67 and 1.0.
                        double totalSteps = selectedFunctions.size();
                        double stepsCompleted = 0.0;

                        for (SalesforceFunction function : selectedFunctions) {

                            String name = function.getName();

                            progressIndicator.setText("Stopping '" + name + "'");

                            // Only functions with a live local process are stopped
                            LocalExecutionDetails details = toolWindow.getLocalExecutionDetails(function);
                            OSProcessHandler processHandler = details != null ? details.getProcessHandler() : null;
                            Process process = processHandler != null ? processHandler.getProcess() : null;
                            if (process != null && process.isAlive()) {

                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("Stopping local execution of function '" + name + "'.");
                                }
                                stopSalesforceFunction(progressIndicator, project, toolWindow, function, details);
                            } else {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("Function '" + function.getName() + "' is not running.");
                                }
                            }

                            // Skipped functions are counted as well, so the fraction still reaches
                            // 1.0 when some were not running.
                            stepsCompleted++;
                            progressIndicator.setFraction(stepsCompleted / totalSteps);
                            // If the user cancelled, this throws ProcessCanceledException and ends
                            // the loop, so the remaining functions are not stopped.
                            progressIndicator.checkCanceled();
                        }
                    }
                });
            }
        }
    }

    /**
     * Shares the caller's indicator and sets it to 0.0, 0.5 and 1.0. Inside the loop above, this
     * overwrites the per-function fraction until the loop sets it again after the call returns.
     */
    public static void stopSalesforceFunction(
            @NotNull ProgressIndicator progressIndicator,
            @NotNull Project project,
            @NotNull SalesforceFunctionsToolWindow toolWindow,
            @NotNull SalesforceFunction function,
            @NotNull LocalExecutionDetails localExecutionDetails
    ) {

        progressIndicator.setIndeterminate(false);
        progressIndicator.setFraction(0.0);

        if (LOG.isDebugEnabled()) {
            LOG.debug("Stopping the 'sf run function start' process for function '" + function.getName() + "'.");
        }

        // These defaults describe success. Each failure or cancel branch below overwrites all
        // three before the finally block sends the notification.
        String title = "Salesforce Function Stopped";
        String message = "Salesforce function '" + function.getName() + "' stopped successfully.";
        NotificationType type = NotificationType.INFORMATION;

        progressIndicator.setText("Terminating process 'sf run function start'");

        // Runs on the background thread, so the tab change is queued onto the UI thread with
        // invokeLater.
        ApplicationManager.getApplication().invokeLater(() ->
                toolWindow.setSelectedTab(
                        SalesforceFunctionsToolWindow.FunctionTab.LOCAL_EXECUTION,
                        SalesforceFunctionsToolWindow.FunctionTab.REMOTE_EXECUTION
                )
        );

        OSProcessHandler processHandler = localExecutionDetails.getProcessHandler();
        ConsoleView consoleView = localExecutionDetails.getConsoleView();
        // The callback re-selects the tab and scrolls the console to the end once the process has
        // been dealt with, again on the UI thread.
        SalesforceFunctionCommandUtil.stopRunningProcess(processHandler, consoleView, () ->
                ApplicationManager.getApplication().invokeLater(() -> {
                    toolWindow.setSelectedTab(
                            SalesforceFunctionsToolWindow.FunctionTab.LOCAL_EXECUTION,
                            SalesforceFunctionsToolWindow.FunctionTab.REMOTE_EXECUTION
                    );
                    consoleView.requestScrollingToEnd();
                })
        );

        // This is a cancellation point after the process stop and before the Docker step, so a
        // cancel here skips the Docker step entirely.
        progressIndicator.checkCanceled();
        progressIndicator.setFraction(0.5);

        String functionId = function.getId();
        // A null or empty ID falls back to the function name, and the console gets a warning
        // saying so.
        if (StringUtil.isEmpty(functionId)) {

            String msg = "No function ID is defined. Using function name as function ID.";

            LOG.warn(msg);
            consoleView.print(msg + "\n", ConsoleViewContentType.LOG_WARNING_OUTPUT);

            functionId = function.getName();
        }

        try {

            // Runs that did not use a container skip Docker entirely and keep the success
            // notification.
            if (localExecutionDetails.isUseContainer()) {

                if (LOG.isDebugEnabled()) {
                    LOG.debug("Stopping the Docker container for function ID '" + functionId + "'.");
                }

                progressIndicator.setText("Stopping Docker container '" + functionId + "' with 'docker stop'.");

                consoleView.print("Trying to stop Docker container '" + functionId + "'...\n", ConsoleViewContentType.SYSTEM_OUTPUT);

                CommandLineResponse response = DockerUtil.runDockerStop(project, function.getRootDir(), functionId);
                // A null response means Docker did not run at all. It is reported as a failure
                // with a warning notification.
                if (response == null) {

                    String errMsg = "No command-line response found.";

                    LOG.warn(errMsg);
                    consoleView.print(
                            "Failed to run Docker to stop '" + functionId + "'. " +
                                    "You may need to stop the Docker container manually.\n",
                            ConsoleViewContentType.ERROR_OUTPUT
                    );

                    title = "Salesforce Function Stop Failed";
                    message = "Salesforce function '" + function.getName() + "' was not stopped successfully." +
                            " See Local Execution Console for details.";
                    type = NotificationType.WARNING;

                } else if (response.exitCode == 0) {

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Docker container stopped.");
                    }

                    consoleView.print("Docker container '" + functionId + "' stopped.\n", ConsoleViewContentType.SYSTEM_OUTPUT);

                } else {

                    String errMsg = "Command-line failed: " + response.error;

                    LOG.warn(errMsg);
                    consoleView.print(
                            "Docker container '" + functionId + "' failed to stop:\n" + response.error + "\n" +
                                    "You may need to stop the Docker container manually.\n",
                            ConsoleViewContentType.ERROR_OUTPUT
                    );

                    title = "Salesforce Function Stop Failed";
                    message = "Salesforce function '" + function.getName() + "' was not stopped successfully." +
                            " See Local Execution Console for details.";
                    type = NotificationType.WARNING;
                }
            }

        } catch (ProcessCanceledException e) {

            LOG.warn("User canceled request to stop Docker container.");

            String msg = "User canceled request to stop Docker container '" + functionId + "'. " +
                    "You may need to stop the Docker container manually.\n";
            consoleView.print(msg, ConsoleViewContentType.LOG_WARNING_OUTPUT);

            title = "Salesforce Function Stop Canceled";
            message = "Salesforce function '" + function.getName() + "' may not have stopped successfully." +
                    " See Local Execution Console for details.";
            type = NotificationType.WARNING;

            // Rethrown after the title, message and type are set, so the finally block still shows
            // a "Canceled" warning and the cancellation ends the task. In this case the fraction
            // is never set to 1.0.
            throw e;
        } catch (IOException e) {

            consoleView.print(
                    "Failed to stop Docker container '" + functionId + "':\n" + e.getMessage() + "\n" +
                            "You may need to stop the Docker container manually.\n",
                    ConsoleViewContentType.ERROR_OUTPUT
            );

            title = "Salesforce Function Stop Failed";
            message = "Salesforce function '" + function.getName() + "' was not stopped successfully." +
                    " See Local Execution Console for details.";
            type = NotificationType.WARNING;

            // Unlike the other failures, an IOException is also passed to the shared error
            // handler, in addition to the console message and the notification.
            IcExceptionUtil.handleError(project, e);

        } finally {
            // In the finally block, so one notification is sent for each outcome above: success,
            // failure or cancel.
            IcNotificationUtil.notify(project, title, message, type, IcNotificationUtil.SALESFORCE_FUNCTIONS);
        }

        progressIndicator.setFraction(1.0);
    }

    @Override
    public void update(@NotNull AnActionEvent event) {

        Presentation presentation = event.getPresentation();

        boolean isEnabled;

        // Without an enabled license the action stays disabled, whatever is selected.
        if (!LicenseValidator.isProductEnabled()) {
            isEnabled = false;
        } else {
            Set<SalesforceFunction> selectedFunctions = toolWindow.getSelectedFunctions(
                    f -> toolWindow.isExecutingLocally(f) || toolWindow.isStartingLocally(f)
            );
            isEnabled = !ContainerUtil.isEmpty(selectedFunctions);
        }

        presentation.setEnabled(isEnabled);
    }
}
