/*
 * Deploys the project's functions from a tool-window action by running the arguments "deploy
 * functions -o <connection name>" through SalesforceFunctionCommandUtil, then reacting to how the
 * process ends. actionPerformed asks for the previously recorded remote process to be stopped and
 * calls runDeployFunctions. The start callback stores the new process handler in the tool window
 * and sets the status to DEPLOYING, which update reads to disable the action. At the end, the
 * console text is compared with a snapshot taken before the run, so checkForKnownErrors sees only
 * new output. It offers help with login, compute environment, Git repo or commit problems, two of
 * which can lead to a retry; otherwise a success notification and log tailing follow, or an error
 * notification.
 */
package com.raldevo.intellij.functions.toolWindow;

import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.raldevo.intellij.util.IcUiUtil;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.icons.AllIcons;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringUtil;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

class DeploySalesforceFunctionsAction extends AbstractSalesforceFunctionAction {
    private static final Logger LOG = Logger.getInstance(DeploySalesforceFunctionsAction.class);

    /**
     * Id of the IDE action whose keyboard shortcut this action reuses when that action is
     * registered.
     */
    private static final String COMPILE_DIRTY_ACTION_ID = "CompileDirty";

    DeploySalesforceFunctionsAction(@NotNull SalesforceFunctionsToolWindow toolWindow) {
        super("Deploy Salesforce Functions", "Deploys all Salesforce functions in the project to the Heroku compute environment.",
                AllIcons.Nodes.Deploy, toolWindow);

        // If the CompileDirty action exists, its shortcut is reused; otherwise F9 is bound, scoped
        // to the tool window's root panel, with the Command modifier on macOS and Ctrl elsewhere.
        if (ActionManager.getInstance().getAction(COMPILE_DIRTY_ACTION_ID) != null) {
            registerCustomShortcutSet(COMPILE_DIRTY_ACTION_ID);
        } else {
            if (SystemInfo.isMac) {
                registerCustomShortcutSet(KeyEvent.VK_F9, InputEvent.META_DOWN_MASK, toolWindow.getRootPanel());
            } else {
                registerCustomShortcutSet(KeyEvent.VK_F9, InputEvent.CTRL_DOWN_MASK, toolWindow.getRootPanel());
            }
        }
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent event) {
        LOG.debug("Stopping any running deploy process before starting a deployment.");
        // Handler and console are read before the stop request, so the stop acts on the process
        // recorded by the last run.
        OSProcessHandler lastProcessHandler = toolWindow.getRemoteExecutionProcessHandler();
        ConsoleView console = toolWindow.getRemoteExecutionConsoleView();

        // The completion callback is queued with invokeLater, so the tab switch and scroll run on
        // the event dispatch thread.
        SalesforceFunctionCommandUtil.stopRunningProcess(lastProcessHandler, console,
                () -> ApplicationManager.getApplication().invokeLater(() -> {
                    toolWindow.setSelectedTab(SalesforceFunctionsToolWindow.FunctionTab.REMOTE_EXECUTION,
                                              SalesforceFunctionsToolWindow.FunctionTab.LOCAL_EXECUTION);

                    console.requestScrollingToEnd();
                }));

        // The new deployment starts right after the stop is requested, not from inside the stop
        // callback.
        runDeployFunctions();
    }

    /**
     * Looks up the project's connection, reports an error and returns when there is none, and
     * otherwise starts the deploy command; the login and compute environment help in
     * checkForKnownErrors calls it again to retry.
     */
    private void runDeployFunctions() {
        Project project = toolWindow.getProject();
        try {
            RaldeVoConnection azureFunctionsConnection = SalesforceFunctionsUtil.getConnection(project);
            if (azureFunctionsConnection == null) {
                IcExceptionUtil.handleError(project, "Cannot determine the connection for project '" + project.getName() + "'.");
                return;
            }

            // The connection name becomes the org argument, so a connection named "dev" yields the
            // arguments deploy functions -o dev.
            String sfOrgName = azureFunctionsConnection.getConnectionName();
            ConsoleView onPremiseDeployInfoConsole = toolWindow.getRemoteExecutionConsoleView();

            // Trimmed console text from before this run; checkForKnownErrors strips it as a
            // prefix, so output left by an earlier deployment is not mistaken for a new failure.
            String originalConsoleText = StringUtil.trim(IcUiUtil.getConsoleText(onPremiseDeployInfoConsole));

            // The command runs in the project base directory and writes its output to the remote
            // execution console.
            SalesforceFunctionCommandUtil.runSfCommandLine(project, IcProjectUtil.getBaseDir(project), Arrays.asList("deploy", "functions", "-o", sfOrgName),
                    onPremiseDeployInfoConsole,
                    startedHandler -> {
                        // The start callback records the handler so the next actionPerformed can
                        // stop it, and sets DEPLOYING so update disables the action until the
                        // process ends.
                        toolWindow.setSelectedTab(SalesforceFunctionsToolWindow.FunctionTab.REMOTE_EXECUTION,
                                                  SalesforceFunctionsToolWindow.FunctionTab.LOCAL_EXECUTION);

                        toolWindow.setRemoteExecutionProcessHandler(startedHandler);
                        toolWindow.setRemoteExecutionStatus(RemoteExecutionStatus.DEPLOYING);
                    },
                    terminatedHandler -> {
                        LOG.info("The process completed with exit code " + terminatedHandler.getExitCode() + ". Checking for known issues.");
                        // Analysis waits until the console has flushed its deferred output and
                        // then runs on the event dispatch thread, so the text read below includes
                        // the command's last lines.
                        onPremiseDeployInfoConsole.performWhenNoDeferredOutput(() -> ApplicationManager.getApplication().invokeLater(() -> {
                            if (terminatedHandler.getExitCode() == 0) {
                                // A disposed project gives empty text, which skips all analysis
                                // and only logs at debug level.
                                String consoleText = project.isDisposed() ? "" :
                                        StringUtil.trim(IcUiUtil.getConsoleText(onPremiseDeployInfoConsole));
                                if (StringUtil.isNotEmpty(consoleText)) {
                                    // A matched known error has already queued its own help, so no
                                    // success notification or log tail follows.
                                    if (!checkForKnownErrors(project, sfOrgName, originalConsoleText, consoleText)) {
                                        String computeEnvName = RemoteSalesforceFunctionsUtil.getComputeEnvironmentName(toolWindow);
                                        // An exit code of 0 with no compute environment name leads
                                        // to a refresh of the name, after which the user is asked
                                        // whether to start tailing logs.
                                        if (StringUtil.isEmpty(computeEnvName)) {
                                            ApplicationManager.getApplication().invokeLater(() -> {
                                                RemoteSalesforceFunctionsUtil.assistWithComputeEnvironmentNameRefresh(toolWindow, () ->
                                                {
                                                    if (Messages.showYesNoDialog(project,
                                                            "Would you like to try to tail remote logs again now?",
                                                            "Compute Environment Name Refreshed",
                                                            Messages.getQuestionIcon()) == Messages.YES) {
                                                        TailRemoteSalesforceFunctionLogsAction.runEnvLogTail(toolWindow);
                                                    }
                                                });
                                            });
                                        } else {
                                            // With a known environment name, success is announced
                                            // and log tailing starts at once.
                                            IcNotificationUtil.notify(project, "Salesforce Functions Deployed",
                                                    "Salesforce functions deployed successfully to compute environment '" +
                                                            computeEnvName + "'. Tailing the server logs.",
                                                    NotificationType.INFORMATION,
                                                    IcNotificationUtil.SALESFORCE_FUNCTIONS);

                                            TailRemoteSalesforceFunctionLogsAction.runEnvLogTail(toolWindow);
                                        }
                                    }
                                } else if (LOG.isDebugEnabled()) {
                                    LOG.debug("Failed to find the console output.");
                                }
                            } else {
                                String consoleText = project.isDisposed() ? "" :
                                        StringUtil.trim(IcUiUtil.getConsoleText(onPremiseDeployInfoConsole));
                                if (StringUtil.isNotEmpty(consoleText)) {
                                    // A non-zero exit with no recognised cause gives an error
                                    // notification naming the environment as
                                    // getComputeEnvironmentName currently returns it.
                                    if (!checkForKnownErrors(project, sfOrgName, originalConsoleText, consoleText)) {
                                        IcNotificationUtil.notify(project, "Salesforce Functions Deployment Failed",
                                                "Deployment to compute environment '" +
                                                        RemoteSalesforceFunctionsUtil.getComputeEnvironmentName(toolWindow) +
                                                        "' failed. See Remote Execution Console for details.",
                                                NotificationType.ERROR,
                                                IcNotificationUtil.SALESFORCE_FUNCTIONS);
                                    }
                                } else if (LOG.isDebugEnabled()) {
                                    LOG.debug("Failed to find the console output.");
                                }
                            }
                        }));

                        // This newline and the status update below run as soon as the process
                        // ends, before the deferred analysis above.
                        onPremiseDeployInfoConsole.print("\n", ConsoleViewContentType.SYSTEM_OUTPUT);

                        // STOPPED with the exit code makes update enable the action again, even
                        // while the analysis is still queued.
                        toolWindow.setRemoteExecutionStatus(RemoteExecutionStatus.STOPPED, terminatedHandler.getExitCode());
                    });
        } catch (ExecutionException ex) {
            // A failure to start the command is reported through IcExceptionUtil instead of
            // propagating.
            IcExceptionUtil.handleError(project, ex);
        }
    }

    /**
     * Returns true when the new output matches a known failure, checked in the order login,
     * compute environment, Git repo, commit, so only the first match gets help, queued on the
     * event dispatch thread. False leaves the notification to the caller.
     */
    private boolean checkForKnownErrors(@NotNull Project project, @NotNull String sfOrgName, @NotNull String originalConsoleText, @NotNull String consoleText) {
        // Remove the original console text so we know it's not from a previous deployment.
        if (StringUtil.isNotEmpty(originalConsoleText) && consoleText.startsWith(originalConsoleText)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Removing the original console text.");
            }

            // Example: a snapshot "Deployed A" and current text "Deployed A\nError X" leave "Error
            // X"; when the current text does not start with the snapshot, the full text is
            // checked.
            consoleText = StringUtil.trim(consoleText.substring(originalConsoleText.length()));
        }

        if (RemoteSalesforceFunctionsUtil.needsLogin(consoleText)) {
            LOG.debug("Deployment failed due to lack of authentication.");

            // After the login help completes, a yes answer calls runDeployFunctions again, which
            // takes a fresh snapshot and starts a new process.
            ApplicationManager.getApplication().invokeLater(() ->
            {
                RemoteSalesforceFunctionsUtil.assistWithLogin(toolWindow,
                        () ->
                        {
                            if (Messages.showYesNoDialog(project,
                                    "Would you like to try to deploy Salesforce Functions again now?",
                                    "Authentication Succeeded",
                                    Messages.getQuestionIcon()) == Messages.YES) {
                                LOG.debug("We should be authenticated now. Trying to deploy again.");

                                runDeployFunctions();
                            }
                        });
            });

            return true;
        } else if (RemoteSalesforceFunctionsUtil.needsComputeEnvironment(consoleText, originalConsoleText)) {
            LOG.debug("Deployment failed due to lack of a compute environment.");

            ApplicationManager.getApplication().invokeLater(() ->
            {
                RemoteSalesforceFunctionsUtil.assistWithComputeEnvironmentCreation(toolWindow,
                        () ->
                        {
                            if (Messages.showYesNoDialog(project,
                                    "Would you like to try to deploy Salesforce Functions again now?",
                                    "Compute Environment Created",
                                    Messages.getQuestionIcon()) == Messages.YES) {
                                LOG.debug("We should have a compute environment now. Trying to deploy again.");

                                runDeployFunctions();
                            }
                        });
            });

            return true;
        } else if (RemoteSalesforceFunctionsUtil.needsGit(consoleText)) {
            LOG.debug("Deployment failed due to lack of a Git repo.");

            // The Git repo and commit help offer no automatic retry; the user starts the
            // deployment again by hand.
            ApplicationManager.getApplication().invokeLater(() ->
            {
                RemoteSalesforceFunctionsUtil.assistWithGit(toolWindow);
            });

            return true;
        } else if (RemoteSalesforceFunctionsUtil.needsCommit(consoleText)) {
            LOG.debug("Deployment failed due to an uncommitted Git repo.");

            ApplicationManager.getApplication().invokeLater(() ->
            {
                RemoteSalesforceFunctionsUtil.assistWithCommit(toolWindow);
            });

            return true;
        }

        return false;
    }

    @Override
    public void update(@NotNull AnActionEvent event) {
        Presentation presentation = event.getPresentation();
        // Enabled only with a valid license, when hasFunctions is true, and while no deployment is
        // in progress, so a second deploy cannot start while one is still running.
        presentation.setEnabled(LicenseValidator.isProductEnabled()&& toolWindow.hasFunctions() &&
                toolWindow.getRemoteExecutionStatus() != RemoteExecutionStatus.DEPLOYING);
    }
}
