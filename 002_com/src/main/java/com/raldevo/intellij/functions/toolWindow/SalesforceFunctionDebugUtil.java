/*
 * Starts a debugger that attaches to a Salesforce function already running locally on a given
 * port, choosing the kind of IDE run configuration from the function's language. Java functions
 * get a remote JVM configuration and JavaScript or TypeScript functions get a JavaScript remote
 * debug configuration. Each configuration is looked up, or created, under a name built from the
 * project, the function and whether the tool window runs it in a container. The configuration is
 * pointed at localhost and the port and launched with the debug executor, and then the function's
 * source is opened and a notification is posted on the UI thread. When the JavaScript plugin flag
 * is off, the user is asked to enable the plugin instead, which can end in an IDE restart.
 */
package com.raldevo.intellij.functions.toolWindow;

import com.raldevo.intellij.functions.SalesforceFunction;
import com.raldevo.intellij.functions.SalesforceFunctionLanguage;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.intellij.execution.ExecutionManager;
import com.intellij.execution.Executor;
import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.remote.RemoteConfiguration;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ExecutionEnvironmentBuilder;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationManagerEx;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ArrayUtil;
import com.jetbrains.debugger.wip.JSRemoteDebugConfiguration;
import com.jetbrains.debugger.wip.JSRemoteDebugConfigurationType;

import org.jetbrains.annotations.NotNull;

/**
 * Salesforce Functions tool window debugging utilities.
 */
public final class SalesforceFunctionDebugUtil {
    /**
     * Event log.
     */
    private static final Logger LOG = Logger.getInstance(SalesforceFunctionDebugUtil.class);

    /**
     * Flag indicating whether the JavaScript Debugger plugin is enabled.
     */
    public static boolean JAVASCRIPT_DEBUGGER_PLUGIN_ENABLED = false;

    /**
     * Remote configuration type class name.
     */
    private static final String REMOTE_CONFIGURATION_TYPE_CLASS_NAME =
        "com.intellij.execution.remote.RemoteConfigurationType";

    /**
     * Localhost host.
     */
    private static final String LOCALHOST = "localhost";

    /**
     * Private constructor to prevent instantiation.
     */
    private SalesforceFunctionDebugUtil() {

    }

    /**
     * Retrieves the local run configuration name for a function.
     *
     * @param project  the project
     * @param function the function
     *
     * @return the local run configuration name
     */
    public static @NotNull String getLocalRunConfigurationName(@NotNull Project project,
        @NotNull SalesforceFunction function) {
        // The name suffix starts as "local" and gains " in container" only when the tool window
        // exists, has execution details for this function, and those details ask for a container.
        // With no tool window or no details, the plain local name is used.
        String buildKind = "local";
        SalesforceFunctionsToolWindow toolWindow =
            SalesforceFunctionsToolWindow.getInstance(project);
        LocalExecutionDetails executionDetails =
            (toolWindow != null) ? toolWindow.getLocalExecutionDetails(function) : null;

        if ((executionDetails != null) && executionDetails.isUseContainer()) {
            buildKind += " in container";
        }

        // Example: project "shop" and function "orders" run in a container give "shop.orders
        // (local in container)". Both debugger paths use this name to find an existing
        // configuration, so renaming the project or the function changes which configuration is
        // reused.
        String configName = project.getName() + "." + function.getName() + " (" + buildKind + ")";
        return configName;
    }

    /**
     * Start the remote function debugger.
     *
     * @param project   the project
     * @param function  the function
     * @param debugPort the debug port
     */
    public static void startRemoteDebugger(@NotNull Project project,
        @NotNull SalesforceFunction function, int debugPort) {
        SalesforceFunctionLanguage language = function.getLanguage();

        // Only the languages named below are dispatched. Any other language value falls through
        // the switch, so nothing starts and no error is raised.
        switch (language) {
            case JAVA:
                startRemoteJavaDebugger(project, function, debugPort);
                break;
            case JAVASCRIPT:
            case TYPESCRIPT:
                startRemoteJavaScriptDebugger(project, function, debugPort);
                break;
            case PYTHON:
                startRemotePythonDebugger(project, function, debugPort);
                break;
        }
    }

    /**
     * Start the remote Java function debugger.
     *
     * @param project   the project
     * @param function  the function
     * @param debugPort the remote debug port
     */
    private static void startRemoteJavaDebugger(@NotNull Project project,
        @NotNull SalesforceFunction function, int debugPort) {
        // The level check keeps the message string from being built when debug logging is off. The
        // same guard recurs throughout this class.
        if (LOG.isDebugEnabled()) {
            LOG.debug("Starting the remote Java debugger for project '" + project.getName() +
                          "', function '" + function.getName() + "' on debug port " + debugPort +
                          ".");
        }

        // The lookup is by name only. A configuration of another type that has the same name is
        // found here and then rejected below with an IllegalStateException.
        String configName = getLocalRunConfigurationName(project, function);
        RunnerAndConfigurationSettings runConfigurationSettings = RunManager
                                                                      .getInstance(project)
                                                                      .findConfigurationByName(
                                                                          configName);

        if (runConfigurationSettings == null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Creating run configuration '" + configName + "'.");
            }

            try {
                // The remote configuration type is loaded by class name at run time. If the class
                // can't be loaded, the ClassNotFoundException is logged and rethrown as an
                // IllegalStateException. asSubclass throws ClassCastException if the loaded class
                // isn't a ConfigurationType.
                Class<?> configurationTypeClass =
                    Class.forName(REMOTE_CONFIGURATION_TYPE_CLASS_NAME);
                runConfigurationSettings = RunManager.getInstance(project)
                                               .createConfiguration(configName,
                                                   configurationTypeClass.asSubclass(com.intellij.execution.configurations.ConfigurationType.class));
            }
            catch (ClassNotFoundException e) {
                LOG.warn("Failed to create a run configuration.", e);
                throw new IllegalStateException(
                    "Failed to find class " + REMOTE_CONFIGURATION_TYPE_CLASS_NAME + ".");
            }
        }
        else {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Found existing run configuration '" + configName + "'.");
            }
        }

        // The result may be a configuration found above or one just created, so its type is
        // checked before any cast.
        RunConfiguration runConfiguration = runConfigurationSettings.getConfiguration();

        if (runConfiguration instanceof RemoteConfiguration) {
            RemoteConfiguration remoteConfiguration = (RemoteConfiguration) runConfiguration;
            // The module is the one that contains the function's source file. When no such module
            // is found, only a module name is set, and that name is the function name.
            Module module =
                IcFileUtil.findModuleForFile(function.getSourceFile(), project);

            if (module != null) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Setting the configuration's module to '" + module.getName() +
                                  "'.");
                }

                remoteConfiguration.setModule(module);
            }
            else {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Setting the configuration's module name to '" + function.getName() +
                                  "'.");
                }

                remoteConfiguration.setModuleName(function.getName());
            }

            // HOST and PORT are string fields, so the int port is converted: for example, port
            // 8000 becomes "8000". The debugger always targets localhost.
            remoteConfiguration.HOST = LOCALHOST;
            remoteConfiguration.PORT = String.valueOf(debugPort);

            // Both the settings and the configuration are passed on: the executor builder needs
            // the settings, and the log message reads the configuration's name.
            startRemoteDebugger(project, function, debugPort, runConfigurationSettings,
                remoteConfiguration);
        }
        else {
            LOG.warn("The run configuration isn't a remote configuration: " +
                         runConfiguration.getClass().getName());
            // Reached when a same-named configuration of another type already exists. The
            // exception names both the expected class and the actual class.
            throw new IllegalStateException(
                "Found incorrect run configuration type: expected " +
                    RemoteConfiguration.class.getName() + ", actual " +
                    runConfiguration.getClass().getName());
        }
    }

    /**
     * Start the remote JavaScript function debugger.
     *
     * @param project   the project
     * @param function  the function
     * @param debugPort the debug port
     */
    private static void startRemoteJavaScriptDebugger(@NotNull Project project,
        @NotNull SalesforceFunction function, int debugPort) {
        // When the flag is false, no configuration is touched and no debugger starts; the prompt
        // is the only effect. Debugging has to be requested again after the plugin is enabled.
        if (!JAVASCRIPT_DEBUGGER_PLUGIN_ENABLED) {
            LOG.warn("The JavaScript Debugger plugin is not enabled. Prompting the user to " +
                         "enable it now.");

            promptToEnableJavaScriptDebuggerPlugin(project);
        }
        else {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Starting the remote JavaScript debugger for project '" +
                              project.getName() +
                              "', function '" + function.getName() + " on debug port " +
                              debugPort + ".");
            }

            String configName = getLocalRunConfigurationName(project, function);
            RunnerAndConfigurationSettings runConfigurationSettings =
                RunManager.getInstance(project)
                    .findConfigurationByName(configName);
            RunConfiguration runConfiguration;

            if (runConfigurationSettings == null) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Creating run configuration '" + configName + "'.");
                }

                // A fresh type instance is created only to obtain its factories. Exactly one
                // factory is accepted, so both an empty array and, say, two factories end in an
                // IllegalStateException.
                JSRemoteDebugConfigurationType configurationType =
                    new JSRemoteDebugConfigurationType();
                ConfigurationFactory[] configurationFactories =
                    configurationType.getConfigurationFactories();

                // A null array is handled separately from a wrong length so that the log and the
                // exception say which case occurred.
                if (configurationFactories == null) {
                    LOG.warn("No configuration factories found.");
                    throw new IllegalStateException(
                        "No configuration factories found for " +
                        (configurationType.getClass()).getName() + ".");
                }
                else if (configurationFactories.length != 1) {
                    LOG.warn("Unexpected number of configuration factories found, " +
                                 configurationFactories.length + ".");
                    throw new IllegalStateException(
                        "Unexpected number of configuration factories found (" +
                            configurationFactories.length + ") for " +
                            (configurationType.getClass()).getName() + ".");
                }

                // After the length check, the first element is the only factory.
                ConfigurationFactory configurationFactory =
                    ArrayUtil.getFirstElement(configurationFactories);
                runConfigurationSettings = RunManager.getInstance(project)
                                               .createConfiguration(configName,
                                                   configurationFactory);
            }
            else {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Found existing run configuration '" + configName + "'.");
                }
            }

            // As in the Java path, the configuration may be an existing one of any type, so it is
            // type-checked before use.
            runConfiguration = runConfigurationSettings.getConfiguration();

            if (runConfiguration instanceof JSRemoteDebugConfiguration) {
                JSRemoteDebugConfiguration remoteConfiguration =
                    (JSRemoteDebugConfiguration) runConfiguration;

                // Unlike the Java path, host and port are set through setters, the port stays an
                // int, and no module is assigned.
                remoteConfiguration.setHost(LOCALHOST);
                remoteConfiguration.setPort(debugPort);

                startRemoteDebugger(project, function, debugPort, runConfigurationSettings,
                    remoteConfiguration);
            }
            else {
                LOG.warn("The run configuration isn't a remote configuration: " +
                             runConfiguration.getClass().getName());
                throw new IllegalStateException(
                    "Found incorrect run configuration type: expected " +
                        JSRemoteDebugConfiguration.class.getName() +
                        ", actual " +
                        runConfiguration.getClass().getName());
            }
        }
    }

    /**
     * Start the remote Python function debugger.
     *
     * @param project   the project
     * @param function  the function
     * @param debugPort the debug port
     */
    private static void startRemotePythonDebugger(@NotNull Project project,
        @NotNull SalesforceFunction function, int debugPort) {
        // Remote debugging of Python functions isn't supported; nothing is started.
    }

    /**
     * Starts the remote function debugger.
     *
     * @param project          the project
     * @param function         the function
     * @param debugPort        the debug port
     * @param configuration    the run configuration settings
     * @param runConfiguration the run configuration
     */
    private static void startRemoteDebugger(@NotNull Project project,
        @NotNull SalesforceFunction function, int debugPort,
        @NotNull RunnerAndConfigurationSettings configuration,
        @NotNull RunConfiguration runConfiguration) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Running configuration '" + runConfiguration.getName() +
                          "' with the default debug executor.");
        }

        // A new debug executor is created for each launch. createOrNull returns null when no
        // runner can handle this executor with this configuration.
        Executor executor = new DefaultDebugExecutor();
        ExecutionEnvironmentBuilder builder =
            ExecutionEnvironmentBuilder.createOrNull(executor, configuration);

        // On a null builder the method only logs and returns. No session is launched, no source is
        // opened and no notification is posted.
        if (builder == null) {
            LOG.warn("Failed to create an execution environment builder for remote debugging.");
            return;
        }

        // The environment targets the active execution target and gets an empty data context.
        // restartRunProfile then launches it through the project's execution manager.
        ExecutionEnvironment environment =
            builder.activeTarget().dataContext(DataContext.EMPTY_CONTEXT).build();
        ExecutionManager.getInstance(project).restartRunProfile(environment);

        // The source file may be null. In that case only a warning is logged, and the attach
        // notification below is still posted.
        VirtualFile mainSourceFile = function.getSourceFile();

        // Opening the editor is queued with invokeLater so it runs on the UI thread. The
        // notification is queued after it, so it runs after the editor opens.
        if (mainSourceFile != null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Opening primary function source file '" + mainSourceFile.getPath() +
                              "'.");
            }

            // Open the function's source code.
            ApplicationManager.getApplication()
                .invokeLater(() -> FileEditorManager.getInstance(project)
                                       .openFile(mainSourceFile, true)
            );
        }
        else {
            LOG.warn("Failed to find the function's primary source file.");
        }
        // Notify that the remote debugger has started.
        ApplicationManager.getApplication().invokeLater(() -> IcNotificationUtil.notify(project,
            "Debug Local Salesforce Function",
            "Remote debugger attached to " + LOCALHOST + ":" +
                debugPort + " for '" + function.getName() +
                "'.", NotificationType.INFORMATION, IcNotificationUtil.DEBUG));
    }

    /**
     * Prompt to enable the JavaScript Debugger plugin.
     *
     * @param project the project
     */
    private static void promptToEnableJavaScriptDebuggerPlugin(@NotNull Project project) {
        // The whole dialog flow is queued to run later on the UI thread. This method returns at
        // once, before the user answers.
        ApplicationManager.getApplication().invokeLater(() -> {
            int answer = Messages
                             .showYesNoDialog(project, "The JavaScript Debugger plugin is not " +
                                                           "enabled but is required for debugging " +
                                                           "of JavaScript/TypeScript-based " +
                                                           "Salesforce functions." + '\n' +
                                                           "Would you like to enable it now?",
                "Illuminated Cloud", Messages.getWarningIcon());

            // Any answer other than Yes, including closing the dialog, is treated as declining and
            // ends with a warning dialog.
            if (answer == Messages.YES) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Trying to enable the JavaScript Debugger plugin.");
                }

                // enablePlugin reports success as a boolean. The static plugin flag is not changed
                // here.
                boolean result =
                    PluginManagerCore.enablePlugin(PluginId.getId("JavaScriptDebugger"));

                if (result) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("The JavaScript Debugger plugin was enabled successfully.");
                    }

                    // The info dialog is modal, so the user sees it before the restart below is
                    // scheduled.
                    Messages.showInfoMessage(
                        project, "The JavaScript Debugger plugin has been enabled. The IDE will " +
                                     "be restarted now.",
                        "Illuminated Cloud");
                    // The restart is queued once more and then deferred with runWhenSmart until
                    // the project leaves dumb mode, so it doesn't fire while indexing is under
                    // way.
                    ApplicationManager.getApplication().invokeLater(() ->
                                                                        DumbService
                                                                            .getInstance(
                                                                                project)
                                                                            .runWhenSmart(() ->
                                                                                              ApplicationManagerEx
                                                                                                  .getApplicationEx()
                                                                                                  .restart(
                                                                                                      true)
                                                                            )
                    );
                }
                else {
                    LOG.warn("The JavaScript Debugger plugin could not be enabled " +
                                 "successfully.");
                    Messages.showWarningDialog(project, "The JavaScript Debugger plugin could " +
                                                            "not be enabled.",
                        "Illuminated Cloud");
                }
            }
            else {
                LOG.warn("The user declined to enable the JavaScript Debugger plugin.");
                Messages.showWarningDialog(project, "JavaScript/TypeScript-based Salesforce " +
                                                        "function debugging will not work " +
                                                        "properly until the JavaScript Debugger " +
                                                        "plugin is enabled.",
                    "Illuminated Cloud");
            }
        });
    }
}
