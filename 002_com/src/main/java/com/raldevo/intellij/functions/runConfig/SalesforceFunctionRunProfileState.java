/*
 * Runs a Salesforce function run configuration by calling the sf CLI against a function that the
 * tool window reports as running locally. The output streams into a console that turns Apex stack
 * traces and Salesforce IDs into links. execute first resolves the configuration and the function,
 * then takes one of three paths: build and start the sf run function command, attach the remote
 * debugger first, or ask the user to start the function. The last two paths run later on the event
 * thread and end in invokeFunction, which finds the configuration again by name and restarts it. A
 * RetryDebugExecutor marks that second debug pass, so execute treats it as a plain invocation
 * instead of attaching the debugger again.
 */
package com.raldevo.intellij.functions.runConfig;

import com.raldevo.intellij.apex.filter.ApexStackTraceFilter;
import com.raldevo.intellij.functions.SalesforceFunction;
import com.raldevo.intellij.functions.SalesforceFunctionLanguage;
import com.raldevo.intellij.functions.toolWindow.DebugLocalSalesforceFunctionAction;
import com.raldevo.intellij.functions.toolWindow.LocalExecutionDetails;
import com.raldevo.intellij.functions.toolWindow.SalesforceFunctionDebugUtil;
import com.raldevo.intellij.functions.toolWindow.SalesforceFunctionsToolWindow;
import com.raldevo.intellij.functions.toolWindow.SalesforceFunctionsToolWindow.FunctionTab;
import com.raldevo.intellij.functions.toolWindow.StartLocalSalesforceFunctionAction;
import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.filter.SalesforceIdFilter;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.intellij.execution.DefaultExecutionResult;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionManager;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.filters.Filter;
import com.intellij.execution.filters.TextConsoleBuilderFactory;
import com.intellij.execution.process.ColoredProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ExecutionEnvironmentBuilder;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.util.io.BaseOutputReader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The business logic for what happens when the user runs a run configuration.
 */
public class SalesforceFunctionRunProfileState implements RunProfileState {

    private static final Logger LOG = Logger.getInstance(SalesforceFunctionRunProfileState.class);

    /**
     * The run environment
     */
    private final ExecutionEnvironment environment;

    /**
     * Constructor sets the environment
     *
     * @param environment The run environment
     */
    public SalesforceFunctionRunProfileState(final ExecutionEnvironment environment) {
        this.environment = environment;
    }

    /**
     * Execute the run configuration.
     *
     * @param executor        Who wants to run the code
     * @param programRunner   The runner or debugger
     * @return Event that pertains to starting up the run configuration
     */
    @Override
    @Nullable
    public ExecutionResult execute(final Executor executor, @NotNull final ProgramRunner programRunner) {

        // When the license check reports the product as disabled, execution stops here with null
        // and no error message is shown.
        if (LicenseValidator.isProductDisabled()) return null;

        final Project project = environment.getProject();
        if (project == null) {
            IcExceptionUtil.handleError("No project found.");
            return null;
        }

        final RunnerAndConfigurationSettings runnerAndConfigurationSettings = environment.getRunnerAndConfigurationSettings();
        if (runnerAndConfigurationSettings == null) {
            IcExceptionUtil.handleError(project, "No runner and configuration settings found.");
            return null;
        }

        final RunConfiguration runConfiguration = runnerAndConfigurationSettings.getConfiguration();
        // Only configurations of this plugin's type are handled. Any other type is reported as an
        // error and null is returned instead of throwing.
        if (!(runConfiguration instanceof SalesforceFunctionRunConfiguration)) {
            IcExceptionUtil.handleError(project, "The supplied configuration is not a " + SalesforceFunctionRunConfiguration.class.getSimpleName() + ".");
            return null;
        }

        final SalesforceFunctionRunConfiguration salesforceFunctionRunConfig = (SalesforceFunctionRunConfiguration) runConfiguration;

        if (LOG.isDebugEnabled()) LOG.debug("Trying to execute run configuration " + salesforceFunctionRunConfig + ".");

        final String functionName = salesforceFunctionRunConfig.getFunctionName();
        // The function is found by the id stored in the configuration, but the error message uses
        // the stored name. A deleted function is therefore reported under the name saved in the
        // configuration.
        final SalesforceFunction salesforceFunction = SalesforceFunctionsUtil.getFunction(project, salesforceFunctionRunConfig.getFunctionId());
        if (salesforceFunction == null) {
            IcExceptionUtil.handleError(project, "Cannot find a Salesforce function named '" + functionName + "'.");
            return null;
        }

        // The retry executor extends the default debug executor and so shares its "Debug" id. The
        // instanceof test excludes it, so a retried debug run is treated like a normal run and
        // skips the debugger-attach step below.
        final boolean runningForDebugging = "Debug".equals(executor.getId()) && !(executor instanceof RetryDebugExecutor);
        if (LOG.isDebugEnabled())
            LOG.debug("We were " + (runningForDebugging ? "" : "not ") + "invoked for debug" + (executor instanceof RetryDebugExecutor ? " but we were invoked for retry debug" : "") + ".");

        final SalesforceFunctionsToolWindow functionsToolWindow = SalesforceFunctionsToolWindow.getInstance(project);
        // A function is invoked only when the tool window reports it as executing locally.
        // Otherwise the else branch asks the user to start it.
        if (functionsToolWindow != null && functionsToolWindow.isExecutingLocally(salesforceFunction)) {

            // A debug request for a running function with no debugger attached returns null for
            // now. assistWithFunctionDebugging attaches the debugger later on the event thread and
            // then reruns this configuration with the retry executor.
            if (runningForDebugging && !functionsToolWindow.isDebuggingLocally(salesforceFunction)) {
                if (LOG.isDebugEnabled())
                    LOG.debug("The function is not connected for remote debugging locally. Connecting the remote debugger.");
                ApplicationManager.getApplication().invokeLater(() -> assistWithFunctionDebugging(project, salesforceFunction, salesforceFunctionRunConfig.getName()));
                return null;
            }

            final LocalExecutionDetails executionDetails = functionsToolWindow.getLocalExecutionDetails(salesforceFunction);
            if (executionDetails == null) {
                IcExceptionUtil.handleError(project, "Cannot find local execution details for Salesforce function '" + functionName + "'.");
                return null;
            }

            final ConsoleView consoleView = TextConsoleBuilderFactory.getInstance().createBuilder(project)
                    .filters(new Filter[]{new ApexStackTraceFilter(project), new SalesforceIdFilter(project)})
                    .getConsole();
            // Registering the console with the project disposes it together with the project.
            Disposer.register(project, consoleView);

            final RaldeVoConnection connection = SalesforceFunctionsUtil.getConnection(project);
            if (connection == null) {
                IcExceptionUtil.handleError(project, "Cannot determine the connection for project '" + project.getName() + "' and Salesforce function '" + functionName + "'.");
                return null;
            }

            final String sfExecutablePath = SfdxUtil.getSfExecutablePath(project);
            // An empty executable path ends the run with null, and this method shows no error
            // message for it.
            if (StringUtil.isEmpty(sfExecutablePath)) return null;
            if (LOG.isDebugEnabled())
                LOG.debug("The 'sf' executable path is " + sfExecutablePath + ".");

            VirtualFile rootFolder = salesforceFunction.getRootDir();
            // The function's own root directory is preferred as the working directory, with the
            // project base directory as the fallback. Both may be missing, in which case no
            // working directory is set below.
            if (rootFolder == null) rootFolder = IcProjectUtil.getBaseDir(project);
            if (LOG.isDebugEnabled())
                LOG.debug("The working directory is " + (rootFolder != null ? rootFolder.getPath() : "<unknown>") + ".");

            final String payloadFileUrl = salesforceFunctionRunConfig.getPayloadFileUrl();
            String payload = salesforceFunctionRunConfig.getPayload();
            payload = StringUtil.trim(payload);
            // A payload file URL takes precedence over the inline payload, which is then ignored
            // even if it is not empty.
            if (StringUtil.isNotEmpty(payloadFileUrl)) {
                if (LOG.isDebugEnabled())
                    LOG.debug("A payload file was specified: " + payloadFileUrl);
                // The URL is resolved through the virtual file system. A file that cannot be found
                // aborts the run with an error.
                final VirtualFile payloadFile = VirtualFileManager.getInstance().findFileByUrl(payloadFileUrl);
                if (payloadFile == null) {
                    IcExceptionUtil.handleError(project, "Payload file not found: " + payloadFileUrl);
                    return null;
                }
                // A file strictly inside the root folder is passed relative to it, which works
                // because the same folder becomes the working directory. For root /work/fn and
                // file /work/fn/data/p.json the value is data/p.json, while a file outside the
                // root keeps its absolute path.
                final String payloadFilePath = (rootFolder != null && VfsUtil.isAncestor(rootFolder, payloadFile, true)) ? VfsUtil.getRelativePath(payloadFile, rootFolder) : payloadFile.getPath();
                if (LOG.isDebugEnabled())
                    LOG.debug("Using payload file path '" + payloadFilePath + "'.");
                // The payload argument becomes the file path prefixed with @, for example
                // @data/p.json.
                payload = "@" + payloadFilePath;
            } else {
                if (StringUtil.isEmpty(payload)) {
                    if (LOG.isDebugEnabled())
                        LOG.debug("Using the default payload.");
                    // A payload that is null, empty or only whitespace before the trim above is
                    // replaced by an empty JSON object.
                    payload = "{}";
                }
                if (LOG.isDebugEnabled())
                    LOG.debug("Payload before formatting for a single line:\n" + payload);
                // Each run of newlines, together with the whitespace on both sides of it, becomes
                // a single space, so the payload fits on one command-line argument. For example,
                // {\n  "a": 1\n} becomes { "a": 1 }, and a payload already on one line is
                // unchanged.
                payload = payload.replaceAll("(?ms)\\s*\n+\\s*", " ");
                if (LOG.isDebugEnabled())
                    LOG.debug("Payload after formatting for a single line:\n" + payload);
            }

            // Java functions are addressed by the loopback IP address rather than by host name
            final String host = salesforceFunction.getLanguage() == SalesforceFunctionLanguage.JAVA ? "127.0.0.1" : "localhost";
            final GeneralCommandLine commandLine = new GeneralCommandLine(
                    sfExecutablePath,
                    "run",
                    "function",
                    "-l", "http://" + host + ":" + executionDetails.getPort(),
                    "-p", payload,
                    "-o", connection.getConnectionName()
            );

            if (rootFolder != null) {
                if (LOG.isDebugEnabled())
                    LOG.debug("Setting the working directory to '" + rootFolder.getPath() + "'.");
                // Setting this working directory is what makes a relative payload file path
                // resolve.
                commandLine.setWorkDirectory(VfsUtil.virtualToIoFile(rootFolder));
            }

            if (LOG.isDebugEnabled())
                LOG.debug("Executing command-line: " + commandLine);
            final ColoredProcessHandler processHandler;
            try {
                // Creating the handler launches the process. A launch failure surfaces as
                // ExecutionException, which is reported and ends the run with null.
                processHandler = new ColoredProcessHandler(commandLine) {
                    @NotNull
                    @Override
                    protected BaseOutputReader.Options readerOptions() {
                        return BaseOutputReader.Options.forMostlySilentProcess();
                    }
                };
            } catch (ExecutionException ex) {
                IcExceptionUtil.handleError(project, ex);
                return null;
            }
            // Stopping the run destroys the whole process tree, not just the top-level sf process.
            processHandler.setShouldDestroyProcessRecursively(true);
            // The console is attached before startNotify, so it is already listening when the
            // first output events are delivered.
            consoleView.attachToProcess(processHandler);
            processHandler.startNotify();

            return new DefaultExecutionResult(consoleView, processHandler);
        } else {
            if (LOG.isDebugEnabled())
                LOG.debug("The function is not running locally. Prompting the user to start it.");
            // The prompt is deferred to the event thread, and null is returned now, so this
            // attempt creates no console or process.
            ApplicationManager.getApplication().invokeLater(() -> assistWithFunctionExecution(project, salesforceFunction, salesforceFunctionRunConfig.getName(), runningForDebugging));
            return null;
        }
    }

    /**
     * Asks whether to start a function that is not running. On yes, it shows the Salesforce
     * Functions tool window, selects the function and its local execution tab, and starts it with
     * the debug or plain start action according to debugSession. Each action is handed
     * invokeFunction as a runnable, in a different argument position, so the configuration can run
     * again once the function is up.
     */
    private void assistWithFunctionExecution(@NotNull final Project project, @NotNull final SalesforceFunction function, @NotNull final String runConfigName,
                                             final boolean debugSession) {
        final int choice = Messages.showYesNoDialog(
                project,
                "Salesforce function '" + function.getName() + "' is not currently executing.\nWould you like to start it now and try to invoke it again?",
                "Illuminated Cloud",
                Messages.getQuestionIcon()
        );
        if (choice == Messages.YES) {
            if (LOG.isDebugEnabled())
                LOG.debug("  The user has elected to start the function and try to invoke it again.");
            final ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);
            // The tool window is found by its id. A missing manager or window falls through to a
            // warning dialog.
            final ToolWindow toolWindow = toolWindowManager != null ? toolWindowManager.getToolWindow("Salesforce Functions") : null;
            if (toolWindow != null) {
                // This callback runs once the window has been shown, and then the functions tool
                // window instance is fetched and updated.
                toolWindow.show(() -> {
                    final SalesforceFunctionsToolWindow functionsToolWindow = SalesforceFunctionsToolWindow.getInstance(project);
                    if (functionsToolWindow != null) {
                        functionsToolWindow.setSelectedFunction(function);
                        functionsToolWindow.setSelectedTab(FunctionTab.LOCAL_EXECUTION);
                        // Starting is deferred with invokeLater, so it runs after this show
                        // callback has applied the new function and tab selection.
                        ApplicationManager.getApplication().invokeLater(() -> {
                            // The retry keeps the debug flag, so a debug start leads to a rerun
                            // through the retry executor.
                            final Runnable afterActionRunnable = () -> invokeFunction(project, runConfigName, debugSession);
                            if (debugSession) {
                                if (LOG.isDebugEnabled())
                                    LOG.debug("Starting the function for debug.");
                                (new DebugLocalSalesforceFunctionAction(functionsToolWindow)).startSalesforceFunctionLocally(function, null, afterActionRunnable);
                            } else {
                                if (LOG.isDebugEnabled())
                                    LOG.debug("Starting the function.");
                                (new StartLocalSalesforceFunctionAction(functionsToolWindow)).startSalesforceFunctionLocally(function, afterActionRunnable, null);
                            }
                        });
                    } else {
                        Messages.showWarningDialog(
                                project,
                                "The Salesforce Functions tool window could not be found.",
                                "Illuminated Cloud"
                        );
                    }
                });
            } else {
                Messages.showWarningDialog(
                        project,
                        "The Salesforce Functions tool window could not be activated.",
                        "Illuminated Cloud"
                );
            }
        } else {
            if (LOG.isDebugEnabled())
                LOG.debug("  The user declined to start the function and try to invoke it again.");
            // Declining starts nothing. The dialog only explains that the function must be running
            // before it can be invoked.
            Messages.showWarningDialog(
                    project,
                    "Salesforce function '" + function.getName() + "' must be running before it can be invoked.",
                    "Illuminated Cloud"
            );
        }
    }

    /**
     * Attaches the remote debugger to the debug port recorded for the running function, then
     * schedules invokeFunction with debugSession true. That rerun uses the retry executor, so
     * execute does not route back here. Without execution details, only a warning is shown, and it
     * too is deferred to the event thread.
     */
    private void assistWithFunctionDebugging(@NotNull final Project project, @NotNull final SalesforceFunction function, @NotNull final String runConfigName) {
        final SalesforceFunctionsToolWindow functionsToolWindow = SalesforceFunctionsToolWindow.getInstance(project);
        final LocalExecutionDetails executionDetails = functionsToolWindow != null ? functionsToolWindow.getLocalExecutionDetails(function) : null;
        if (executionDetails != null) {
            if (LOG.isDebugEnabled())
                LOG.debug("Connecting the remote debugger and invoking the function again.");
            SalesforceFunctionDebugUtil.startRemoteDebugger(project, function, executionDetails.getDebugPort());
            ApplicationManager.getApplication().invokeLater(() -> invokeFunction(project, runConfigName, true));
        } else {
            ApplicationManager.getApplication().invokeLater(() -> {
                Messages.showWarningDialog(project, "No local execution details found for function '" + function.getName() + "'.", "Illuminated Cloud");
            });
        }
    }

    /**
     * Reruns the named configuration after a start or a debugger attach. The configuration is
     * looked up again by this type's id and its name, so one renamed in between is not found and
     * an error is reported.
     */
    private void invokeFunction(@NotNull final Project project, @NotNull final String runConfigName, final boolean debugSession) {
        final RunManager runManager = RunManager.getInstance(project);
        final RunnerAndConfigurationSettings runConfigSettings = runManager.findConfigurationByTypeAndName(SalesforceFunctionRunConfigurationType.getInstance().getId(), runConfigName);
        final RunConfiguration runConfig = runConfigSettings != null ? runConfigSettings.getConfiguration() : null;
        if (runConfig instanceof SalesforceFunctionRunConfiguration) {
            final SalesforceFunctionRunConfiguration salesforceFunctionRunConfig = (SalesforceFunctionRunConfiguration) runConfig;
            final SalesforceFunctionsToolWindow functionsToolWindow = SalesforceFunctionsToolWindow.getInstance(project);
            final SalesforceFunction function = SalesforceFunctionsUtil.getFunction(project, salesforceFunctionRunConfig.getFunctionId());
            // The function is checked again because it may have stopped or failed to start. In
            // that case the rerun is skipped and only a warning is logged.
            if (functionsToolWindow == null || function == null || !functionsToolWindow.isExecutingLocally(function)) {
                LOG.warn("Asked to invoke function " + (function != null ? "'" + function.getName() + "'" : "<unknown>") + " but it doesn't seem to be executing locally. Skipping function invocation.");
                return;
            }
            if (LOG.isDebugEnabled())
                LOG.debug("Executing run configuration '" + runConfigName + "'" + (debugSession ? " for debugging" : "") + ".");
            // Debug reruns use the retry executor so that execute treats them as ordinary
            // invocations. Other reruns use the default run executor.
            final Executor executor = debugSession ? new RetryDebugExecutor() : new DefaultRunExecutor();
            final ExecutionEnvironmentBuilder executionEnvBuilder = ExecutionEnvironmentBuilder.createOrNull(executor, runConfigSettings);
            if (executionEnvBuilder != null) {
                // The environment targets the active execution target and carries an empty data
                // context, since no user action lies behind this rerun.
                final ExecutionEnvironment executionEnv = executionEnvBuilder
                        .activeTarget()
                        .dataContext(DataContext.EMPTY_CONTEXT)
                        .build();
                final ExecutionManager executionManager = ExecutionManager.getInstance(project);
                // restartRunProfile launches the environment through the execution manager, which
                // leads back into execute with the chosen executor.
                executionManager.restartRunProfile(executionEnv);
            } else {
                // When no builder can be created for the executor and settings, the rerun is
                // abandoned with only a logged warning.
                LOG.warn("Failed to create an execution environment builder for function invocation.");
            }
        } else {
            IcExceptionUtil.handleError(project, "Failed to find the run configuration '" + runConfigName + "'.");
        }
    }

    /**
     * A variant executor for debugging.  It triggers a different execution path that avoids ending up here.
     */
    static class RetryDebugExecutor extends DefaultDebugExecutor {}
}
