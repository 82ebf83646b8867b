package com.raldevo.intellij.functions.toolWindow;

import com.raldevo.intellij.apex.filter.ApexStackTraceFilter;
import com.raldevo.intellij.functions.SalesforceFunction;
import com.raldevo.intellij.functions.SalesforceFunctionLanguage;
import com.raldevo.intellij.functions.docker.DockerPsResponse;
import com.raldevo.intellij.functions.docker.DockerPsResponse.DockerPsResponseContainer;
import com.raldevo.intellij.functions.docker.DockerUtil;
import com.raldevo.intellij.functions.python.util.SalesforcePythonFunctionsUtil;
import com.raldevo.intellij.functions.settings.workspace.SalesforceFunctionConfiguration;
import com.raldevo.intellij.functions.settings.workspace.SalesforceFunctionConfiguration.LocalExecutionConfiguration;
import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.filter.SalesforceIdFilter;
import com.raldevo.intellij.plugin.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.util.CommandLineUtil.CommandLineResponse;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcKeyUtil;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.raldevo.intellij.util.IcStringUtil;
import com.intellij.execution.DefaultExecutionTarget;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionManager;
import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.IdeActions;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.PathUtil;
import com.intellij.util.Range;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.XDebuggerManagerListener;
import com.jetbrains.python.run.PyDebugProcessHandler;
import com.jetbrains.python.run.PythonConfigurationType;
import com.jetbrains.python.run.PythonRunConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Defines an action to start a Salesforce function locally.
 */
public class StartLocalSalesforceFunctionAction extends AbstractSalesforceFunctionAction implements XDebuggerManagerListener
{
    // --------------------
    // Static data members
    // --------------------

    static final Logger LOG = Logger.getInstance(StartLocalSalesforceFunctionAction.class);

    private static final String SERVER_STARTED_LINE_PREFIX = "Running on port :";
    private static final String DEBUGGER_STARTED_LINE_PREFIX = "Debugger running on port :";

    // Startup lines reported when the function is not run in a container
    private static final String LISTENING_FOR_TRANSPORT_LINE_PREFIX = "Listening for transport";
    private static final String LISTENING_FOR_TRANSPORT_LINE_SUFFIX = "at address: ";

    private static final String DEBUGGER_LISTENING_ON_LINE_PREFIX = "Debugger listening on";

    private static final String UVICORN_RUNNING_ON_LINE_PREFIX = "Uvicorn running on http://localhost:";

    private static final String PORT_CONFLICT_PATTERN_PREFIX =
            "Bind\\s+for\\s+0\\.0\\.0\\.0:";
    private static final String PORT_CONFLICT_PATTERN_SUFFIX =
            "\\s+failed:\\s+port\\s+is\\s+already\\s+allocated";

    // --------------------
    // Data members
    // --------------------

    /**
     * Gets the text used when describing the action that starts the local execution.
     */
    private final String actionVerb;

    // --------------------
    // Constructors
    // --------------------

    /**
     * Creates a new instance of the {@link StartLocalSalesforceFunctionAction} class.
     * @param text The text of the action.
     * @param description The description of the action.
     * @param icon The icon used for the action.
     * @param actionVerb The text used when describing the action that starts the local execution.
     * @param toolWindow The parent tool window that owns the action.
     */
    protected StartLocalSalesforceFunctionAction(
            @NotNull String text, @NotNull String description, @NotNull Icon icon,
            @NotNull String actionVerb, @NotNull SalesforceFunctionsToolWindow toolWindow)
    {
        super(text, description, icon, toolWindow);

        // Store off the action verb
        this.actionVerb = actionVerb;
    }

    /**
     * Creates a new instance of the {@link StartLocalSalesforceFunctionAction} class.
     * @param toolWindow The parent tool window that owns the action.
     */
    public StartLocalSalesforceFunctionAction(@NotNull SalesforceFunctionsToolWindow toolWindow)
    {
        this("Start Local Salesforce Functions",
                "Starts the Salesforce functions locally.",
                SalesforceFunctionsUtil.FUNCTION_RUN_ICON, "Start", toolWindow);
        // Only this constructor binds the default Run shortcut. Subclasses that call the protected
        // constructor don't get it.
        registerCustomShortcutSet(IdeActions.ACTION_DEFAULT_RUNNER);
    }

    // ---------------------------
    // Action Overrides
    // ---------------------------

    /* Overridden */
    public void actionPerformed(@NotNull AnActionEvent event)
    {
        // Get the selected functions that should be enabled
        Set<SalesforceFunction> functions = toolWindow.getSelectedFunctions(this::shouldBeEnabled, true);
        if (functions.size() == 1)
        {
            // A single selection always shows the dialog, even when saved settings exist. Multiple
            // selections go through startSalesforceFunctionsLocally and reuse known settings. A
            // selection of zero does nothing.
            promptAndStartSalesforceFunctionLocally(ContainerUtil.getFirstItem(functions), null, null);
        }
        else if (functions.size() > 1)
        {
            startSalesforceFunctionsLocally(functions);
        }
    }

    // -------------------------------------
    // Local execution
    // Methods
    // -------------------------------------

    /**
     * Prompts the user for the parameters that should be used when starting the function locally.
     * @param function The function to be started.
     * @param serverStartedCallback The callback that should be invoked after the server has reported itself
     * as started; can be null.
     * @param debuggerStartedCallback The callback that should be invoked after the debugger has reported
     * itself as started; can be null.
     */
    private void promptAndStartSalesforceFunctionLocally(
            @NotNull SalesforceFunction function,
            @Nullable Runnable serverStartedCallback, @Nullable Runnable debuggerStartedCallback)
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("Prompting for local execution configuration for function '" + function.getName() + "'.");
        }

        // Prompt for details about how the Salesforce function should be started
        Project project = toolWindow.getProject();
        StartLocalSalesforceFunctionDialog dlo =
                new StartLocalSalesforceFunctionDialog(project, toolWindow, function, actionVerb);
        if (dlo.showAndGetExitCode() == DialogWrapper.OK_EXIT_CODE)
        {
            // Save the settings
            int port = dlo.getPort();
            int debugPort = dlo.getDebugPort();
            boolean verbose = dlo.isVerbose();
            boolean useContainer = dlo.isUseContainer();
            // The configuration is used without a null check. This relies on the true argument to
            // supply one, unlike the lookups that pass false and test for null.
            LocalExecutionConfiguration configuration =
                    RaldeVoWorkspaceSettings.getInstance(project).getProjectWorkspaceSettings().
                            getSalesforceFunctionsSettings().
                            getFunctionConfiguration(function.getName(), true).
                            getLocalExecutionConfiguration();
            configuration.setPort(port);
            configuration.setDebugPort(debugPort);
            configuration.setVerbose(verbose);
            configuration.setUseContainer(useContainer);
            // The chosen values are committed before the start is attempted. A start that fails,
            // for example on a port conflict, still leaves them stored for the retry path.
            RaldeVoWorkspaceSettings.getInstance(project).getProjectWorkspaceSettings().
                    getSalesforceFunctionsSettings().commitFunctionConfigurations(project);

            // Start the local execution
            if (LOG.isDebugEnabled())
            {
                LOG.debug("Starting the function with the following configuration: " + configuration);
            }
            startSalesforceFunctionLocally(function, port, debugPort, verbose, useContainer,
                    serverStartedCallback, debuggerStartedCallback);
        }
        else if (LOG.isDebugEnabled())
        {
            LOG.debug("The user cancelled the start function operation.");
        }
    }

    /**
     * Prompts the user for confirmation before starting all of the specified functions.
     * @param functions The functions to be started.
     */
    private void startSalesforceFunctionsLocally(@NotNull Set<SalesforceFunction> functions)
    {
        // Prompt for confirmation
        Project project = toolWindow.getProject();
        int choice = Messages.showYesNoDialog(project,
                "<html>Start the following Salesforce functions?<ul>" +
                        StringUtil.join(functions, func ->
                        {
                            String location = "locally";
                            SalesforceFunctionConfiguration config = RaldeVoWorkspaceSettings.getInstance(project).
                                    getProjectWorkspaceSettings().
                                    getSalesforceFunctionsSettings().
                                    getFunctionConfiguration(func.getName(), false);
                            // Without saved settings the list shows the function as running
                            // "locally".
                            if ((config != null) && config.getLocalExecutionConfiguration().isUseContainer())
                            {
                                location += " in container";
                            }
                            return "<li>" + func.getName() + " - " + func.getLanguage().getName() + ", " + location + "</li>";
                        }, "") +
                        "</ul></html>",
                "Start Salesforce Functions",
                Messages.getYesButton(), Messages.getNoButton(), Messages.getQuestionIcon());
        if (choice == Messages.YES)
        {
            // Process each function
            for (SalesforceFunction function : functions)
            {
                if (LOG.isDebugEnabled())
                {
                    LOG.debug("Starting local execution of function '" + function.getName() + "'.");
                }
                // Each function starts with its current or persisted settings. Only a function
                // with neither is prompted, and that prompt is queued, so the loop never blocks on
                // it.
                startSalesforceFunctionLocally(function);
            }
        }
    }

    /**
     * Starts the local execution of the specified function.
     * @param function The function to be executed.
     * @param port The listening port.
     * @param debugPort The remote debugger port.
     * @param verbose Indicates whether verbose output should be logged.
     * @param useContainer Indicates whether the function should be run in a container.
     * @param serverStartedCallback The callback that should be invoked after the server has reported itself
     * as started; can be null.
     * @param debuggerStartedCallback The callback that should be invoked after the debugger has reported
     * itself as started; can be null.
     */
    private void startSalesforceFunctionLocally(
            @NotNull SalesforceFunction function, int port, int debugPort, boolean verbose, boolean useContainer,
            @Nullable Runnable serverStartedCallback, @Nullable Runnable debuggerStartedCallback)
    {
        // Python functions run through the Python debugger unless a container is used
        if ((function.getLanguage() == SalesforceFunctionLanguage.PYTHON) && !useContainer &&
            SalesforcePythonFunctionsUtil.supportsPython())
        {
            startPythonFunctionLocally(function, port, serverStartedCallback, debuggerStartedCallback);
            return;
        }

        Project project = toolWindow.getProject();
        try
        {
            // Tracks whether the server has already reported itself as started
            Ref<Boolean> serverStarted = Ref.create(false);

            // Start a local console to monitor the command's output
            Pair<? extends JPanel, ConsoleView> result = SalesforceFunctionsToolWindow.createConsolePanel(project,
                    SalesforceFunctionsToolWindow.class.getSimpleName() +
                    ".localExecutionConsoleView." + function.getName(), (line, contentType) ->
                    {
                        // Check if the server or debugger is now listening for requests
                        if (useContainer)
                        {
                            // The port is appended to the prefix, e.g. port 8080 matches "Running
                            // on port :8080". This branch keeps no once-only flag, so every
                            // matching line repeats the notification and the callback.
                            if (line.startsWith(SERVER_STARTED_LINE_PREFIX + port))
                            {
                                if (LOG.isDebugEnabled())
                                {
                                    LOG.debug("The server has reported itself as started.");
                                }
                                serverStarted(project, function, port);

                                // Invoke the callback
                                if (serverStartedCallback != null)
                                {
                                    serverStartedCallback.run();
                                }
                            }
                            else if (line.startsWith(DEBUGGER_STARTED_LINE_PREFIX + debugPort))
                            {
                                if (LOG.isDebugEnabled())
                                {
                                    LOG.debug("The remote debugger has reported itself as available.");
                                }
                                debuggerStarted(project, function, debugPort);

                                // Invoke the callback
                                if (debuggerStartedCallback != null)
                                {
                                    debuggerStartedCallback.run();
                                }
                            }
                        }
                        else if (line.startsWith(LISTENING_FOR_TRANSPORT_LINE_PREFIX) &&
                                 line.contains(LISTENING_FOR_TRANSPORT_LINE_SUFFIX + debugPort) ||
                                 line.startsWith(DEBUGGER_LISTENING_ON_LINE_PREFIX) ||
                                 line.contains(UVICORN_RUNNING_ON_LINE_PREFIX + port))
                        {
                            // Make sure the server only reports itself as started once
                            if (!(serverStarted.get()))
                            {
                                // Inform the user that the server has started
                                if (LOG.isDebugEnabled())
                                {
                                    LOG.debug("The server has reported itself as started.");
                                }
                                serverStarted(project, function, port);

                                // Invoke the callback
                                if (serverStartedCallback != null)
                                {
                                    serverStartedCallback.run();
                                }

                                // The debugger is treated as available as soon as the server has started
                                if (LOG.isDebugEnabled())
                                {
                                    LOG.debug("The remote debugger has reported itself as available.");
                                }
                                // Outside a container the server and debugger are announced
                                // together. The debugger hook and callback run on the same line
                                // that started the server, because no separate debugger line is
                                // matched in this branch.
                                debuggerStarted(project, function, debugPort);

                                // Invoke the callback
                                if (debuggerStartedCallback != null)
                                {
                                    debuggerStartedCallback.run();
                                }

                                // Stash the fact that the server started
                                serverStarted.set(true);
                            }
                            else
                            {
                                if (LOG.isDebugEnabled())
                                {
                                    LOG.debug("Ignoring '" + line + "' line because function startup processing has already occurred.");
                                }
                            }
                        }

                        return null;
                    },
                    new ApexStackTraceFilter(project), new SalesforceIdFilter(project));
            ConsoleView consoleView = result.second;

            // Launch 'sf run function start'
            List<String> commandLine = new LinkedList<>();
            // Builds "sf run function start [container] -p <port> -b <debugPort> [-v]". For
            // example, port 8080, debug port 9229, verbose and no container give "run function
            // start -p 8080 -b 9229 -v".
            commandLine.add("run");
            commandLine.add("function");
            commandLine.add("start");
            if (useContainer)
            {
                commandLine.add("container");
            }
            commandLine.add("-p");
            commandLine.add(String.valueOf(port));
            commandLine.add("-b");
            commandLine.add(String.valueOf(debugPort));
            if (verbose)
            {
                commandLine.add("-v");
            }
            if (LOG.isDebugEnabled())
            {
                LOG.debug("Running 'sf run function start'.");
            }
            // Details are stored before launch with no process handler, then stored again by the
            // callback below once a handler exists. STARTING makes shouldBeEnabled reject this
            // function, so it can't be started twice while the process spins up.
            toolWindow.setLocalExecutionDetails(
                    function, null, consoleView, port, debugPort, verbose, useContainer);
            toolWindow.setLocalExecutionStatus(function, LocalExecutionStatus.STARTING);
            SalesforceFunctionCommandUtil.runSfCommandLine(project, function.getRootDir(), commandLine, consoleView,
                    (OSProcessHandler processHandler) ->
                        toolWindow.setLocalExecutionDetails(
                                function, processHandler, consoleView, port, debugPort, verbose, useContainer),
                    (OSProcessHandler processHandler) ->
                    {
                        // A failed start may be caused by a port that is already in use
                        if (processHandler.getExitCode() != 0)
                        {
                            LOG.warn("The process completed with exit code " + processHandler.getExitCode() +
                                     ". Checking for known issues.");

                            // Now that the process has been terminated, look for port conflicts
                            consoleView.performWhenNoDeferredOutput(() ->
                                    ApplicationManager.getApplication().invokeLater(() ->
                                    {
                                        // Make sure this doesn't run after the project is disposed
                                        JComponent component =
                                                !project.isDisposed() ? consoleView.getComponent() : null;
                                        // Only ConsoleViewImpl exposes its text. After the project
                                        // is disposed the component is left null, so this check
                                        // also skips the scan.
                                        if (component instanceof ConsoleViewImpl)
                                        {
                                            // Get the console text
                                            String text = ((ConsoleViewImpl) component).getText();

                                            // Make sure it made it back
                                            if (StringUtil.isNotEmpty(StringUtil.trim(text)))
                                            {
                                                if (LOG.isDebugEnabled())
                                                {
                                                    LOG.debug("Checking for a port conflict.");
                                                }

                                                // Create a regular expression pattern to search for lines
                                                // indicating a port is already being used
                                                Set<Integer> conflicts = new HashSet<>();
                                                Pattern pattern = Pattern.compile(PORT_CONFLICT_PATTERN_PREFIX +
                                                        "(" + port + "|" + debugPort + ")" +
                                                        PORT_CONFLICT_PATTERN_SUFFIX);
                                                Matcher matcher = pattern.matcher(text);
                                                while (matcher.find())
                                                {
                                                    // The group can only hold the literal digits of port
                                                    // or debugPort, so parseInt cannot fail here. The
                                                    // set collapses repeated failure lines for the same
                                                    // port.
                                                    conflicts.add(Integer.parseInt(matcher.group(1)));
                                                }
                                                if (!conflicts.isEmpty())
                                                {
                                                    if (LOG.isDebugEnabled())
                                                    {
                                                        LOG.debug("  Found port conflicts for { " +
                                                                StringUtil.join(conflicts, ", ") + " }.");
                                                    }
                                                    handlePortConflict(project, function, conflicts,
                                                            serverStartedCallback, debuggerStartedCallback);
                                                }
                                            }
                                            else
                                            {
                                                LOG.warn("No console content found.");
                                            }
                                        }
                                        else
                                        {
                                            LOG.warn("Unexpected console type found " +
                                                    (component != null ? component.getClass().getName() : "null") +
                                                    ".");
                                        }
                                    }));
                        }

                        // Mark the function as stopped
                        toolWindow.setLocalExecutionStatus(function, LocalExecutionStatus.STOPPED);
                    });
        }
        catch (ExecutionException ex)
        {
            IcExceptionUtil.handleError(project, ex);
        }
    }

    /**
     * Starts the local execution of the specified function.
     * @param function The function to be executed.
     * @param localExecutionDetails The local execution details to use.
     * @param serverStartedCallback The callback that should be invoked after the server has reported itself
     * as started; can be null.
     * @param debuggerStartedCallback The callback that should be invoked after the debugger has reported
     * itself as started; can be null.
     */
    final void startSalesforceFunctionLocally(
            @NotNull SalesforceFunction function, @NotNull LocalExecutionDetails localExecutionDetails,
            @Nullable Runnable serverStartedCallback, @Nullable Runnable debuggerStartedCallback)
    {
        // Only the ports and flags are taken from the details. A new console and process are
        // always created.
        startSalesforceFunctionLocally(function, localExecutionDetails.getPort(), localExecutionDetails.getDebugPort(),
                localExecutionDetails.isVerbose(), localExecutionDetails.isUseContainer(),
                serverStartedCallback, debuggerStartedCallback);
    }

    /**
     * Starts the local execution for the specified function.
     * If the local execution settings can be found for the function, those settings are used.
     * Otherwise, the user is prompted to enter the settings.
     * @param function The function to be started.
     */
    public void startSalesforceFunctionLocally(@NotNull SalesforceFunction function)
    {
        startSalesforceFunctionLocally(function, null, null);
    }

    /**
     * Starts the local execution for the specified function.
     * If the local execution settings can be found for the function, those settings are used.
     * Otherwise, the user is prompted to enter the settings.
     * @param function The function to be started.
     * @param serverStartedCallback The callback that should be invoked after the server has reported itself
     * as started; can be null.
     * @param debuggerStartedCallback The callback that should be invoked after the debugger has reported
     * itself as started; can be null.
     */
    public void startSalesforceFunctionLocally(
            @NotNull SalesforceFunction function,
            @Nullable Runnable serverStartedCallback, @Nullable Runnable debuggerStartedCallback)
    {
        // Check if the local details have already been determined
        LocalExecutionDetails details = toolWindow.getLocalExecutionDetails(function);

        // If they weren't found, they could be stored in settings
        if (details == null)
        {
            if (LOG.isDebugEnabled())
            {
                LOG.debug("No local execution details found for function '" + function.getName() +
                        "'. Trying to find persisted settings.");
            }
            SalesforceFunctionConfiguration config = RaldeVoWorkspaceSettings.getInstance(toolWindow.getProject()).
                    getProjectWorkspaceSettings().
                    getSalesforceFunctionsSettings().
                    getFunctionConfiguration(function.getName(), false);
            if (config != null)
            {
                if (LOG.isDebugEnabled())
                {
                    LOG.debug("  Found persisted settings.");
                }
                LocalExecutionConfiguration configuration = config.getLocalExecutionConfiguration();
                // The process handler and console are left null. The start overload reads only the
                // ports and flags, and it creates a new console and process.
                details = new LocalExecutionDetails(null, null, configuration.getPort(),
                        configuration.getDebugPort(), configuration.isVerbose(), configuration.isUseContainer());
            }
            else if (LOG.isDebugEnabled())
            {
                LOG.debug("  No persisted settings found.");
            }
        }

        if (details != null)
        {
            if (LOG.isDebugEnabled())
            {
                LOG.debug("Starting the function with existing configuration.");
            }
            startSalesforceFunctionLocally(function, details, serverStartedCallback, debuggerStartedCallback);
        }
        else
        {
            // With no current or persisted settings the user must be asked. The modal dialog is
            // queued on the UI thread instead of being shown from the caller's context.
            ApplicationManager.getApplication().invokeLater(() ->
                    promptAndStartSalesforceFunctionLocally(function,
                            serverStartedCallback, debuggerStartedCallback));
        }
    }

    /**
     * Invoked when the Salesforce function reports itself as started.
     * @param project The project owning the Salesforce function.
     * @param function The Salesforce function that was started.
     * @param port The Salesforce function port.
     */
    static void serverStarted(
            @NotNull Project project, @NotNull SalesforceFunction function, int port)
    {
        // This method is static so the Python debug listener can report startup the same way as
        // the console-output path.
        IcNotificationUtil.notify(project, "Salesforce Function Started",
                "Salesforce function '" + function.getName() + "' started " +
                        "successfully on port " + port + ".",
                NotificationType.INFORMATION,
                IcNotificationUtil.SALESFORCE_FUNCTIONS);
        SalesforceFunctionsToolWindow toolWindow = SalesforceFunctionsToolWindow.getInstance(project);
        if (toolWindow != null)
        {
            // Without the tool window the notification is still shown, but no status can be
            // recorded.
            toolWindow.setLocalExecutionStatus(function, LocalExecutionStatus.RUNNING);
        }
        else
        {
            LOG.warn("Failed to find the Salesforce Functions tool window for project '" +
                    project.getName() + "'.");
        }
    }

    /**
     * Invoked when the Salesforce function debugger reports itself as started.
     * @param project The project owning the Salesforce function.
     * @param function The Salesforce function that was started.
     * @param debugPort The Salesforce function debug port.
     */
    protected void debuggerStarted(
            @NotNull Project project, @NotNull SalesforceFunction function, int debugPort)
    {
        // Empty implementation
    }

    /**
     * Asks the user whether to look for the cause of the port conflicts.
     * @param project The project owning the Salesforce function.
     * @param function The function that should be started.
     * @param conflictingPorts The conflicting ports causing the problem.
     * @param serverStartedCallback The callback that should be invoked after the server has reported itself
     * as started; can be null.
     * @param debuggerStartedCallback The callback that should be invoked after the debugger has reported
     * itself as started; can be null.
     */
    private void handlePortConflict(
            @NotNull Project project, @NotNull SalesforceFunction function, @NotNull Set<Integer> conflictingPorts,
            @Nullable Runnable serverStartedCallback, @Nullable Runnable debuggerStartedCallback)
    {
        ApplicationManager.getApplication().invokeLater(() ->
        {
            // Sort the ports in increasing order
            List<Integer> ports = new ArrayList<>(conflictingPorts);
            // A null comparator sorts in natural order, so {9229, 8080} is shown as "8080 and
            // 9229".
            ports.sort(null);

            // Prompt to see if they want to assist with finding the conflict
            if (Messages.showYesNoDialog(project,
                    (ports.size() == 1) ?
                            "The port " + ContainerUtil.getFirstItem(ports) +
                                    " is already in use. This is possibly due to a running Docker container " +
                                    "using the same port.\nWould you like to look for a conflicting " +
                                    "Docker container so that it can be terminated?" :
                            "The ports " + IcStringUtil.formatOptionList(ports, "and") +
                                    " are already in use. This is possibly due to one or more running Docker " +
                                    "containers using the same ports.\nWould you like to look for conflicting " +
                                    "Docker containers so that they can be terminated?",
                    "Port Conflict Detected", Messages.getWarningIcon()) == Messages.YES)
            {
                if (LOG.isDebugEnabled())
                {
                    LOG.debug("  The user has elected to address port conflict issues.");
                }
                // The same set object is passed on, and the callee adds the function's own ports
                // to it.
                assistWithPortConflict(project, function, conflictingPorts,
                        serverStartedCallback, debuggerStartedCallback);
            }
            else
            {
                LOG.warn("  The user declined to address port conflict issues.");

                Messages.showWarningDialog(project,
                        "You must either stop the conflicting process(es) or choose unique ports before " +
                                "Salesforce function '" + function.getName() + "' can be started.",
                        "Port Conflict Detected");
            }
        });
    }

    /**
     * Identifies conflicting Docker containers that need to be stopped.
     * @param project The project owning the Salesforce function.
     * @param function The function that should be started.
     * @param conflictingPorts The conflicting ports causing the problem.
     * @param serverStartedCallback The callback that should be invoked after the server has reported itself
     * as started; can be null.
     * @param debuggerStartedCallback The callback that should be invoked after the debugger has reported
     * itself as started; can be null.
     */
    private void assistWithPortConflict(
            @NotNull Project project, @NotNull SalesforceFunction function, @NotNull Set<Integer> conflictingPorts,
            @Nullable Runnable serverStartedCallback, @Nullable Runnable debuggerStartedCallback)
    {
        // The task is modal and cancelable. It runs "docker ps" off the UI thread, and any
        // follow-up dialog is queued back onto it.
        ProgressManager.getInstance().run(new Task.Modal(project,
                "Searching for Conflicting Process", true)
        {
            @Override
            public void run(@NotNull ProgressIndicator progressIndicator)
            {
                progressIndicator.setIndeterminate(true);
                progressIndicator.setText("Running 'docker ps'");

                try
                {
                    // Run 'docker ps'
                    if (LOG.isDebugEnabled())
                    {
                        LOG.debug("Running 'docker ps'.");
                    }
                    DockerPsResponse dockerPsResponse = DockerUtil.runDockerPs(project, function.getRootDir());
                    // A missing response and a non-zero exit both end the search after reporting
                    // an error. No container is stopped in either case.
                    if (dockerPsResponse == null)
                    {
                        IcExceptionUtil.handleError(project, "No response found for execution of 'docker ps'.");
                        return;
                    }
                    else if (dockerPsResponse.exitCode != 0)
                    {
                        IcExceptionUtil.handleError(project, "'docker ps' failed:\n" + dockerPsResponse.error);
                        return;
                    }

                    // Make sure to include all of the ports currently being used by the function
                    LocalExecutionDetails localExecutionDetails =
                            toolWindow.getLocalExecutionDetails(function);
                    if (localExecutionDetails != null)
                    {
                        // The conflict set is changed in place. It is the set built from the
                        // console scan and handed down by handlePortConflict. The function's
                        // stored port and debug port are added even if the scan reported only one
                        // of them, and the set drops duplicates.
                        conflictingPorts.add(localExecutionDetails.getPort());
                        conflictingPorts.add(localExecutionDetails.getDebugPort());
                    }

                    if (LOG.isDebugEnabled())
                    {
                        LOG.debug("Checking for conflicts with the following ports { " +
                                StringUtil.join(conflictingPorts, ", ") + " }.");
                    }

                    // Find the ports being used by running containers that are the same ports
                    // as the ones being used by the function
                    MultiMap<Integer, DockerPsResponse.DockerPsResponseContainer> conflictingContainers =
                            MultiMap.createLinkedSet();
                    for (DockerPsResponseContainer container : dockerPsResponse.containers)
                    {
                        // Check if the port is in the container's port range
                        for (Range<Integer> container_port : container.getPortRanges())
                        {
                            for (Integer port : conflictingPorts)
                            {
                                // Every detected port is checked against every published port
                                // range of every running container. One container can produce
                                // several conflict entries.
                                if (container_port.isWithin(port, true))
                                {
                                    if (LOG.isDebugEnabled())
                                    {
                                        LOG.debug("  Found a conflict for port " + port +
                                                " in container '" + container.getName() +
                                                "' with port range " + container_port + ".");
                                    }
                                    // Containers are grouped by the conflicting port, which drives
                                    // the "Port N - names" lines in the confirmation dialog.
                                    conflictingContainers.putValue(port, container);
                                }
                            }
                        }
                    }

                    // See if any conflicting containers were found
                    if (!conflictingContainers.isEmpty())
                    {
                        // Now that the conflicting containers have been identified, invoke on the UI thread
                        ApplicationManager.getApplication().invokeLater(() ->
                        {
                            // Prompt for confirmation
                            if (Messages.showYesNoDialog(project,
                                    "<html>The following running Docker containers introduce port conflicts with '" +
                                            function.getName() + "':<ul>" +
                                            StringUtil.join(conflictingContainers.entrySet(), entry -> "<li>" +
                                                    "Port " + entry.getKey() + " - " + StringUtil.join(entry.getValue(),
                                                    DockerPsResponseContainer::getName, ", ") +
                                                    "</li>", "") +
                                            "</ul>" +
                                            "Would you like to stop them now?</html>",
                                    "Stop Conflicting Containers",
                                    Messages.getQuestionIcon()) == Messages.YES)
                            {
                                if (LOG.isDebugEnabled())
                                {
                                    LOG.debug("  The user elected to stop conflicting processes.");
                                }

                                // Stop the conflicting containers
                                stopConflictingContainers(project, function, conflictingContainers.values(),
                                        serverStartedCallback, debuggerStartedCallback);
                            }
                            else
                            {
                                LOG.warn("  The user declined to stop conflicting processes.");

                                Messages.showWarningDialog(project,
                                        "You must either stop the conflicting process(es) or choose unique ports before " +
                                                "Salesforce function '" + function.getName() + "' can be started.",
                                        "Port Conflict Detected");
                            }
                        });
                    }
                }
                catch (IOException ex)
                {
                    IcExceptionUtil.handleError(project, ex);
                }
            }
        });
    }

    /**
     * Attempts to stop the specified conflicting Docker containers.
     * @param project The project owning the Salesforce function.
     * @param function The function that should be started.
     * @param conflictingContainers The containers that conflict with the running function.
     * @param serverStartedCallback The callback that should be invoked after the server has reported itself
     * as started; can be null.
     * @param debuggerStartedCallback The callback that should be invoked after the debugger has reported
     * itself as started; can be null.
     */
    final void stopConflictingContainers(
            @NotNull Project project, @NotNull SalesforceFunction function,
            @NotNull Collection<DockerPsResponseContainer> conflictingContainers,
            @Nullable Runnable serverStartedCallback, @Nullable Runnable debuggerStartedCallback)
    {
        ProgressManager.getInstance().run(new Task.Modal(project, "Stopping Conflicting Containers", true)
        {
            @Override
            public void run(@NotNull ProgressIndicator progressIndicator)
            {
                // Run 'docker stop' on each container, indicating the progress
                progressIndicator.setIndeterminate(false);
                progressIndicator.setFraction(0);
                Set<String> containerNames = new HashSet<>();
                Set<DockerPsResponseContainer> stopped = new LinkedHashSet<>();
                Set<DockerPsResponseContainer> failed = new LinkedHashSet<>();
                for (DockerPsResponseContainer container : conflictingContainers)
                {
                    // Make sure not to stop the container multiple times
                    String name = container.getName();
                    // A name is recorded in the finally block even when stopping fails. Each
                    // container name gets exactly one "docker stop" attempt per run, however many
                    // ports it conflicts on.
                    if (!containerNames.contains(name))
                    {
                        // Stop this container
                        if (LOG.isDebugEnabled())
                        {
                            LOG.debug("Stopping conflicting container " + name + ".");
                        }

                        progressIndicator.setText("Stopping '" + name + "'");
                        try
                        {
                            // Keeps the IOException handler below valid
                            if (false)
                            {
                                throw (IOException) null;
                            }
                            CommandLineResponse stopResponse = DockerUtil.runDockerStop(project, function.getRootDir(), name);
                            if (stopResponse == null)
                            {
                                failed.add(container);
                            }
                            else if (stopResponse.exitCode == 0)
                            {
                                stopped.add(container);
                            }
                            else
                            {
                                failed.add(container);
                            }
                        }
                        catch(IOException ex)
                        {
                            failed.add(container);
                            // A failure is reported but doesn't stop the loop. The remaining
                            // containers are still attempted and the container is listed under
                            // "failed".
                            IcExceptionUtil.handleError(project, ex);
                        }
                        finally
                        {
                            containerNames.add(name);
                        }
                    }
                    // checkCanceled throws when the user cancels the modal task. That ends the
                    // loop and skips the results dialog and the offer to restart.
                    progressIndicator.checkCanceled();
                    // Only containers actually attempted are counted. With four entries, two
                    // handled ones give a fraction of 0.5.
                    progressIndicator.setFraction(
                            (double) (stopped.size() + failed.size()) / conflictingContainers.size());
                }

                if (LOG.isDebugEnabled())
                {
                    if (!ContainerUtil.isEmpty(stopped))
                    {
                        LOG.debug("The following containers were stopped: { " +
                                StringUtil.join(stopped, DockerPsResponseContainer::getName, ", ") + " }.");
                    }
                    if (!ContainerUtil.isEmpty(failed))
                    {
                        LOG.debug("The following containers failed to stop: { " +
                                StringUtil.join(failed, DockerPsResponseContainer::getName, ", ") + " }.");
                    }
                }

                // Report the results and offer to start the function again
                ApplicationManager.getApplication().invokeLater(() ->
                {
                    // Prompt the user
                    if (Messages.showYesNoDialog(project,
                            "<html>" +
                                    (!stopped.isEmpty() ?
                                            "<p>The following containers were stopped:<ul>" +
                                                    StringUtil.join(stopped, container ->
                                                            "<li>" + container.getName() + "</li>", "") + "</ul></p>" :
                                            "") +
                                    (!failed.isEmpty() ?
                                            "<p>The following containers failed to stop:<ul>" +
                                                    StringUtil.join(failed, container ->
                                                            "<li>" + container.getName() + "</li>", "") + "</ul></p>" :
                                            "") +
                                    "<p>Would you like to try to start '" + function.getName() + "' again?</html>",
                            "Stopped Conflicting Containers",
                            Messages.getQuestionIcon()) == Messages.YES)
                    {
                        // Try starting the function again
                        ApplicationManager.getApplication().invokeLater(() ->
                        {
                            // The details are read again at retry time, not captured earlier. The
                            // retry reuses the ports stored for the function, and it is reported
                            // as an error if the details have since been cleared.
                            LocalExecutionDetails localExecutionDetails =
                                    toolWindow.getLocalExecutionDetails(function);
                            if (localExecutionDetails != null)
                            {
                                startSalesforceFunctionLocally(function, localExecutionDetails,
                                        serverStartedCallback, debuggerStartedCallback);
                            }
                            else
                            {
                                IcExceptionUtil.handleError(project,
                                        "Failed to find the local execution details for '" +
                                        function.getName() + "'.");
                            }
                        });
                    }
                    else if (LOG.isDebugEnabled())
                    {
                        LOG.debug("The user declined to try to start function '" +
                                function.getName() + "' again.");
                    }
                });
            }
        });
    }

    /**
     * Updates the local execution details for the specified function.
     * @param toolWindow The tool window that owns the action.
     * @param function The function to be updated.
     * @param processHandler The artifacts associated with the process if it is executing locally.
     * @param consoleView The console used to inspect command line results; only valid if the function is
     * currently starting or executing.
     * @param port The function's port; only valid if the function is currently starting or executing.
     * @param serverStartedCallback The callback that should be invoked after the server has reported itself
     * as started; can be null.
     * @param debuggerStartedCallback The callback that should be invoked after the debugger has reported
     * itself as started; can be null.
     */
    static void updateLocalExecutionDetails(
            @NotNull SalesforceFunctionsToolWindow toolWindow,
            @NotNull SalesforceFunction function,
            @NotNull OSProcessHandler processHandler, @Nullable ConsoleView consoleView, int port,
            @Nullable Runnable serverStartedCallback, @Nullable Runnable debuggerStartedCallback)
    {
        // Update the local execution details
        toolWindow.setLocalExecutionDetails(function, processHandler, consoleView, port, 0, false, false);
        toolWindow.setLocalExecutionStatus(function, LocalExecutionStatus.RUNNING);

        // Invoke the callbacks
        if (serverStartedCallback != null)
        {
            // The callbacks are queued on the UI thread, not run inline, so they execute after the
            // details and status above are already in place.
            ApplicationManager.getApplication().invokeLater(serverStartedCallback);
        }
        if (debuggerStartedCallback != null)
        {
            ApplicationManager.getApplication().invokeLater(debuggerStartedCallback);
        }
    }

    @Override
    public void update(@NotNull AnActionEvent event)
    {
        // Disable the action if more than one function is selected and this action doesn't support it
        Presentation presentation = event.getPresentation();
        // Without a valid license the action stays disabled regardless of the selection.
        boolean enabled = LicenseValidator.isProductEnabled();
        if (enabled)
        {
            Set<SalesforceFunction> functions = toolWindow.getSelectedFunctions(this::shouldBeEnabled);
            int functionCount = functions.size();
            if (functionCount == 0)
            {
                enabled = false;
            }
            else if (functionCount == 1)
            {
                enabled = true;
            }
            else
            {
                // More than one selection is allowed only when the subclass supports it.
                enabled = supportsMultipleFunctions();
            }
        }
        presentation.setEnabled(enabled);
    }

    /**
     * Indicates whether this action supports multiple functions.
     * @return True if this action supports multiple functions, false otherwise.
     */
    protected boolean supportsMultipleFunctions()
    {
        // Subclasses return false to limit the action to a single selection.
        return true;
    }

    /**
     * Indicates whether the action should be enabled for the specified function.
     * @param function The function to be checked.
     * @return True if the action should be enabled for the specified function; false otherwise.
     */
    protected boolean shouldBeEnabled(@NotNull SalesforceFunction function)
    {
        // A function that is starting or already running is excluded, which keeps the action from
        // launching it a second time.
        return (!toolWindow.isExecutingLocally(function) && !toolWindow.isStartingLocally(function));
    }

    // -------------------------------------------
    // Python-specific
    // Methods
    // -------------------------------------------

    /**
     * Runs a Python function locally.
     * @param function The function to be executed.
     * @param port The listening port.
     * @param serverStartedCallback The callback that should be invoked after the server has reported itself
     * as started; can be null.
     * @param debuggerStartedCallback The callback that should be invoked after the debugger has reported
     * itself as started; can be null.
     */
    private void startPythonFunctionLocally(
            @NotNull SalesforceFunction function, int port,
            @Nullable Runnable serverStartedCallback, @Nullable Runnable debuggerStartedCallback)
    {
        Project project = toolWindow.getProject();

        // Get a configuration
        PythonConfigurationType configType = PythonConfigurationType.getInstance();
        String configName = SalesforceFunctionDebugUtil.getLocalRunConfigurationName(project, function);
        RunnerAndConfigurationSettings configurationSettings =
                RunManager.getInstance(project).findConfigurationByTypeAndName(configType, configName);
        // An existing run configuration with this name is reused, so repeated starts don't pile up
        // new entries.
        if (configurationSettings == null)
        {
            configurationSettings = RunManager.getInstance(project).createConfiguration(
                    configName, PythonConfigurationType.class);
        }
        RunConfiguration runConfig = configurationSettings.getConfiguration();
        // If the configuration isn't a Python run configuration, nothing is launched and the
        // status is left unchanged.
        if (runConfig instanceof PythonRunConfiguration)
        {
            PythonRunConfiguration config = (PythonRunConfiguration) runConfig;

            // Save the function's module
            Module functionModule = SalesforceFunctionsUtil.getFunctionModule(project, function);
            if (functionModule != null)
            {
                config.setModule(functionModule);
            }

            // Temporary configuration
            configurationSettings.setTemporary(true);

            // Don't edit the configuration before it runs
            configurationSettings.setEditBeforeRun(false);

            // Save the function information
            VirtualFile runScript = SalesforcePythonFunctionsUtil.getDebugPythonFunctionScript(function);
            if (runScript != null)
            {
                config.setWorkingDirectory(function.getRootDir().getPath());
                config.setScriptName(runScript.getPath());
                // The trailing "." refers to the working directory, which is set to the function
                // root. For example, port 8080 gives "serve --host localhost --port 8080 .".
                config.setScriptParameters("serve --host localhost --port " + port + " .");
                config.setUseModuleSdk(true);
                config.setAddContentRoots(true);
                config.setAddSourceRoots(true);

                // Create a console view
                Pair<? extends JPanel, ConsoleView> consoleResult = SalesforceFunctionsToolWindow.createConsolePanel(project,
                        SalesforceFunctionsToolWindow.class.getSimpleName() +
                                ".localExecutionConsoleView." + function.getName());
                ConsoleView consoleView = consoleResult.second;
                // This console holds only a pointer to the Debug tool window, because the Python
                // output appears there.
                consoleView.print("Please refer to the standard Debug tool window for locally-executed Python functions.\n",
                        ConsoleViewContentType.SYSTEM_OUTPUT);

                // Stash off the callbacks to be used launching the debugging process
                PythonFunctionDebugListener.stashFunctionCallbacks(project, function,
                        serverStartedCallback, debuggerStartedCallback);
                // The details and the stashed callbacks must exist before the debugger is
                // launched. The listener's processStarted looks both up and proceeds only when
                // details are found. The debug port is stored as 0 because this path takes no
                // debug port.
                toolWindow.setLocalExecutionDetails(function, null, consoleView, port, 0, false, false);
                toolWindow.setLocalExecutionStatus(function, LocalExecutionStatus.STARTING);

                // Launch the debugger
                ExecutionManager.getInstance(project).restartRunProfile(
                        project, new DefaultDebugExecutor(), DefaultExecutionTarget.INSTANCE,
                        configurationSettings, null);
            }
            else
            {
                // Without the script nothing is launched. No details or status are recorded and
                // the callbacks are not stashed.
                LOG.warn("Failed to find the script for debugging a Python function.");
            }
        }
    }

    /**
     * Intercepts debugger events related to the Python console so that the tool window
     * can be updated.
     */
    private static class PythonFunctionDebugListener implements XDebuggerManagerListener
    {
        /**
         * The key used to indicate the listener is already subscribed.
         */
        private static final Key<PythonFunctionDebugListener> SUBSCRIBED_KEY =
                IcKeyUtil.createProjectKey(PythonFunctionDebugListener.class.getName());

        /**
         * The project whose function is being executed locally.
         */
        private final Project project;

        /**
         * The functions and callbacks that are associated with running debug processes.
         */
        private final Map<SalesforceFunction, Pair<Runnable, Runnable>> functionCallbacks = new HashMap<>();

        /**
         * Creates a new instance of the {@link PythonFunctionDebugListener} class.
         * @param project The project whose function is being executed locally.
         */
        private PythonFunctionDebugListener(@NotNull Project project)
        {
            this.project = project;
        }

        /**
         * Gets the singleton {@link PythonFunctionDebugListener} instance.
         * @param project The project whose function is being executed locally.
         * @return The singleton {@link PythonFunctionDebugListener} instance.
         */
        @NotNull
        private static synchronized PythonFunctionDebugListener getListener(@NotNull Project project)
        {
            // Check for the subscriber
            PythonFunctionDebugListener subscriber = project.getUserData(SUBSCRIBED_KEY);

            // Subscribe if necessary
            if (subscriber == null)
            {
                // The user-data key ensures one listener, and one message bus subscription, per
                // project. Creating and storing it inside the synchronized method keeps two
                // concurrent callers from both subscribing.
                subscriber = new PythonFunctionDebugListener(project);
                project.getMessageBus().connect().subscribe(XDebuggerManager.TOPIC, subscriber);
                project.putUserData(SUBSCRIBED_KEY, subscriber);
            }

            return subscriber;
        }

        /**
         * Stashes off the callbacks to be used after the process has started.
         * @param project The project whose function is being executed locally.
         * @param function The Python function to be executed.
         * @param serverStartedCallback The callback that should be invoked after the server has reported itself
         * as started; can be null.
         * @param debuggerStartedCallback The callback that should be invoked after the debugger has reported
         * itself as started; can be null.
         */
        static synchronized void stashFunctionCallbacks(
                @NotNull Project project, @NotNull SalesforceFunction function,
                @Nullable Runnable serverStartedCallback, @Nullable Runnable debuggerStartedCallback)
        {
            // A second stash for the same function before its process starts replaces the earlier
            // callbacks.
            getListener(project).functionCallbacks.put(function,
                    Pair.create(serverStartedCallback, debuggerStartedCallback));
        }

        /**
         * Unstashes the callbacks to be used after the process has started.
         * @param function The Python function to be executed.
         * @return The callbacks or null if none were stashed.
         */
        private Pair<Runnable, Runnable> unstashFunctionCallbacks(@NotNull SalesforceFunction function)
        {
            return functionCallbacks.remove(function);
        }

        /* Overridden */
        public void processStarted(@NotNull XDebugProcess debugProcess)
        {
            // Try to find the debug process handler
            ProcessHandler rawProcessHandler = debugProcess.getProcessHandler();
            // Every debug session in the project reaches this listener. Sessions without a Python
            // debug handler fall through to the warning at the end.
            PyDebugProcessHandler processHandler = (rawProcessHandler instanceof PyDebugProcessHandler) ?
                    ((PyDebugProcessHandler) rawProcessHandler) : null;

            // Try to get the function from the debug process handle
            SalesforceFunction function = (processHandler != null) ?
                    getEventFunction(processHandler) : null;
            if (function != null)
            {
                // Update the tool window
                SalesforceFunctionsToolWindow toolWindow = SalesforceFunctionsToolWindow.getInstance(project);
                if (toolWindow != null)
                {
                    LocalExecutionDetails localExecutionDetails = toolWindow.getLocalExecutionDetails(function);
                    if (localExecutionDetails != null)
                    {
                        // Unstash the callbacks
                        Pair<Runnable, Runnable> callbacks = unstashFunctionCallbacks(function);
                        Runnable serverStartedCallback = (callbacks != null) ? callbacks.first : null;
                        Runnable debuggerStartedCallback = (callbacks != null) ? callbacks.second: null;

                        // Update the existing execution details
                        ConsoleView consoleView = localExecutionDetails.getConsoleView();
                        int port = localExecutionDetails.getPort();
                        // This replaces the details stored before launch with the real debug
                        // process handler. It sets RUNNING and queues both callbacks together,
                        // since the Python path has no separate debugger announcement.
                        updateLocalExecutionDetails(toolWindow, function, processHandler, consoleView, port,
                                serverStartedCallback, debuggerStartedCallback);

                        // Inform the user that the server has started
                        StartLocalSalesforceFunctionAction.serverStarted(toolWindow.getProject(), function, port);
                    }
                    else
                    {
                        LOG.warn("Failed to find local execution details for started function '" +
                                function.getName() + "'.");
                    }
                }
                else
                {
                    LOG.warn("Failed to find the Salesforce Functions tool window for project '" +
                            project.getName() + "'.");
                }
            }
            else
            {
                LOG.warn("Failed to find a function for the started debug process.");
            }
        }

        /* Overridden */
        public void processStopped(@NotNull XDebugProcess debugProcess)
        {
            // Try to find the debug process handler
            ProcessHandler rawProcessHandler = debugProcess.getProcessHandler();
            PyDebugProcessHandler processHandler = (rawProcessHandler instanceof PyDebugProcessHandler) ?
                    ((PyDebugProcessHandler) rawProcessHandler) : null;

            // Try to get the function from the debug process handle
            SalesforceFunction function = (processHandler != null) ?
                    getEventFunction(processHandler) : null;
            if (function != null)
            {
                // Update the tool window
                SalesforceFunctionsToolWindow toolWindow = SalesforceFunctionsToolWindow.getInstance(project);
                if (toolWindow != null)
                {
                    // Log the stopping of the process
                    LocalExecutionDetails localExecutionDetails = toolWindow.getLocalExecutionDetails(function);
                    ConsoleView console = (localExecutionDetails != null) ? localExecutionDetails.getConsoleView() : null;
                    if (console != null)
                    {
                        // When the details or their console are gone, the termination message is
                        // skipped but the status still changes.
                        console.print("Debug process terminated for Python function '" + function.getName() + "'.\n",
                                ConsoleViewContentType.SYSTEM_OUTPUT);
                    }

                    // Indicate the status has changed
                    toolWindow.setLocalExecutionStatus(function, LocalExecutionStatus.STOPPED);
                }
                else
                {
                    LOG.warn("Failed to find the Salesforce Functions tool window for project '" +
                            project.getName() + "'.");
                }
            }
            else
            {
                LOG.warn("Failed to find a function for the stopped debug process.");
            }
        }

        /**
         * Gets the function associated with the specified event.
         * @param processHandler The process handler associated with the event.
         * @return The function or null if one couldn't be determined.
         */
        @Nullable
        private SalesforceFunction getEventFunction(@NotNull PyDebugProcessHandler processHandler)
        {
            String commandLine = PathUtil.toSystemIndependentName(processHandler.getCommandLine());
            // Backslashes are turned into forward slashes first so one pattern serves every
            // platform. The capture is the directory just under "functions" whose child is the
            // virtual environment, e.g. ".../proj/functions/orders/.venv/bin/python ..." yields
            // "orders". The dot before "venv" is unescaped and matches any character.
            String functionName = commandLine.replaceFirst(".*?/functions/([^/]+)/.venv/.*", "$1");
            // When the pattern doesn't match, replaceFirst returns the input unchanged. Equality
            // with the command line therefore means no function name was found, so null is
            // returned instead of looking up the whole command line.
            if (StringUtil.isNotEmpty(functionName) && !StringUtil.equals(commandLine, functionName))
            {
                return SalesforceFunctionsUtil.getFunction(project, functionName);
            }

            return null;
        }
    }
}
