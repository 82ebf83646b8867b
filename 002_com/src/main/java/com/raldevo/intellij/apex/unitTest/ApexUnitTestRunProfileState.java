/*
 * Builds and starts an Apex unit test run for an ApexUnitTestRunConfiguration. execute checks the
 * license, project, settings and configuration type, then the connection, and can repair an
 * invalid connection through dialogs. After a repair it either continues or calls execute again
 * from the start. It then checks that something is selected, creates a process handler with a
 * coverage flag, and attaches a test console with stack-trace and ID filters. It also wires up
 * coverage handling and a rerun-failed-tests action, and starts processing later on the UI thread.
 * The rerun constructor stores a narrowed class and method selection for the handler, and a
 * thread-local flag marks when this class is building its console.
 */
package com.raldevo.intellij.apex.unitTest;

import com.raldevo.intellij.apex.filter.ApexStackTraceFilter;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.filter.SalesforceIdFilter;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionType;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcUiUtil;
import com.intellij.coverage.CoverageHelper;
import com.intellij.execution.DefaultExecutionResult;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.impl.RunDialog;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.testframework.sm.SMTestRunnerConnectionUtil;
import com.intellij.execution.testframework.sm.runner.SMTRunnerConsoleProperties;
import com.intellij.execution.testframework.sm.runner.ui.SMTRunnerConsoleView;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexUnitTestRunProfileState implements RunProfileState {

    private static final Logger LOG = Logger.getInstance(ApexUnitTestRunProfileState.class);
    /**
     * Set to true only for the duration of createConsoleView on the current thread and read
     * through isCreatingApexUnitTestConsoleView; an unset value (null) reads as false.
     */
    private static final ThreadLocal<Boolean> CREATING_APEX_UNIT_TEST_CONSOLE_VIEW = new ThreadLocal<Boolean>();

    private final ExecutionEnvironment environment;
    /**
     * Keyed by module name; stays null when the single-argument constructor is used and is passed
     * to the handler as is.
     */
    private Map<String, Set<String>> rerunModuleToTestClassNames;
    /**
     * Holds only classes that have at least one method; null outside the rerun constructor.
     */
    private Map<String, Set<String>> rerunTestClassToTestMethodNames;

    public ApexUnitTestRunProfileState(final ExecutionEnvironment environment) {
        this.environment = environment;
    }

    /**
     * Rerun constructor that converts the MultiMaps into plain maps of sets, so duplicate names
     * collapse. moduleToTestClassNames is iterated without a null check, while a null
     * testClassToTestMethodNames just leaves an empty map.
     */
    public ApexUnitTestRunProfileState(final ExecutionEnvironment environment, MultiMap<Module, String> moduleToTestClassNames, MultiMap<String, String> testClassToTestMethodNames) {
        this.environment = environment;

        rerunModuleToTestClassNames = new HashMap<String, Set<String>>();
        for (Map.Entry<Module, Collection<String>> entry : moduleToTestClassNames.entrySet()) {
            Module key = entry.getKey();
            Collection<String> value = entry.getValue();
            // Keys by module name, not by Module object: module "core" with classes [A, A, B]
            // becomes {"core": {A, B}}.
            rerunModuleToTestClassNames.put(key.getName(), new HashSet<String>(value));
        }

        rerunTestClassToTestMethodNames = new HashMap<String, Set<String>>();
        if (testClassToTestMethodNames != null) {
            for (Map.Entry<String, Collection<String>> entry : testClassToTestMethodNames.entrySet()) {
                String testClassName = entry.getKey();
                Collection<String> methods = entry.getValue();
                // A class mapped to no methods, such as "FooTest" -> [], is dropped, so this map
                // carries only method-level selections.
                if (!ContainerUtil.isEmpty(methods)) {
                    rerunTestClassToTestMethodNames.put(testClassName, new HashSet<String>(methods));
                }
            }
        }
    }

    @Override
    public @Nullable ExecutionResult execute(final Executor executor, @NotNull final ProgramRunner programRunner) {
        // The license check comes first and returns null without any message.
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }

        Project project = environment.getProject();
        if (project == null) {
            IcExceptionUtil.handleError("No project found.");
            return null;
        }

        RunnerAndConfigurationSettings runnerAndConfigurationSettings = environment.getRunnerAndConfigurationSettings();
        if (runnerAndConfigurationSettings == null) {
            IcExceptionUtil.handleError(project, "No runner and configuration settings found.");
            return null;
        }

        RunConfiguration runConfiguration = runnerAndConfigurationSettings.getConfiguration();
        String runConfigurationName = runConfiguration.getName();
        if (!(runConfiguration instanceof ApexUnitTestRunConfiguration)) {
            IcExceptionUtil.handleError(project, "The supplied configuration '" + runConfigurationName
                    + "' is not an " + ApexUnitTestRunConfiguration.class.getSimpleName() + ".");
            return null;
        }

        ApexUnitTestRunConfiguration apexRunConfiguration = (ApexUnitTestRunConfiguration) runConfiguration;
        String connectionName = apexRunConfiguration.getConnectionName();
        ConnectionType connectionType = apexRunConfiguration.getConnectionType();
        RaldeVoConnectionConfig connection = RaldeVoConnectionConfig.getConnection(project,
                connectionName, connectionType);
        // A connection that exists but fails isValid is handled the same way as a missing one.
        if ((connection == null) || !connection.isValid()) {
            String message = "Connection '" + connectionName + "/" + connectionType
                    + "' for '" + runConfigurationName + "' could not be found or is invalid.";
            LOG.warn(message);

            // Check if the only connection is a project connection and, if so, recommend updating the run
            // configuration to use that connection type.
            List<RaldeVoConnection> raldeVoConnections =
                    RaldeVoConnectionLocator.getConnections(project);
            // True for exactly one located connection, whatever its kind; zero or several
            // connections take the edit-only path below.
            boolean singleProjectConnection = raldeVoConnections.size() == 1;
            if (!singleProjectConnection) {
                LOG.info("Opening the run configuration editor for '" + runConfigurationName + "'.");
                int choice = Messages.showYesNoDialog(project,
                        message + "\n\n" + "Would you like to edit the settings for '" + runConfigurationName + "'?",
                        "Illuminated Cloud", Messages.getWarningIcon());
                // Yes opens the configuration editor; if the edit is confirmed, execute starts
                // over so the edited connection is checked again, and a declined prompt or
                // cancelled editor yields null.
                return choice == Messages.YES
                        ? RunDialog.editConfiguration(project, runnerAndConfigurationSettings, runConfigurationName)
                        ? execute(executor, programRunner) : null
                        : null;
            }

            // Exactly one connection exists here, so the first item is not null.
            RaldeVoConnection projectConnection = ContainerUtil.getFirstItem(raldeVoConnections);
            String newConnectionName = projectConnection.config().getConnectionName();
            ConnectionType newConnectionType = projectConnection.config().getConnectionType();

            String[] options = {"Update Connection", "Edit Settings", Messages.getCancelButton() };
            int result = Messages.showYesNoCancelDialog(project,
                    message + "\n\n"
                            + "Would you like to update '" + runConfigurationName
                            + "' to use project connection '" + newConnectionName + "/" + newConnectionType
                            + "' or edit the settings for '" + runConfigurationName + "'?",
                    "Illuminated Cloud", options[0], options[1], options[2], Messages.getWarningIcon());
            // Yes updates the configuration in place and falls through to the rest of execute, so
            // the run proceeds with the new connection without asking again.
            if (result == Messages.YES) {
                // Auto-update the connection settings in the run configuration
                LOG.info("Updating run configuration '" + runConfigurationName + "'"
                        + " to use connection '" + newConnectionName + "/" + newConnectionType + "'.");
                apexRunConfiguration.setConnectionName(newConnectionName);
                apexRunConfiguration.setConnectionType(newConnectionType);
                // Persist the updated run configuration
                ApplicationManager.getApplication().saveSettings();
            } else if (result == Messages.NO) {
                LOG.info("Opening the run configuration editor for '" + runConfigurationName + "'.");
                // Same re-entry as the single-choice dialog: a confirmed edit reruns every check
                // from the top.
                return RunDialog.editConfiguration(project, runnerAndConfigurationSettings, runConfigurationName)
                        ? execute(executor, programRunner) : null;
            } else {
                // Cancel, or closing the dialog, aborts the run.
                return null;
            }
        }

        // The emptiness check applies only when no broader scope (all tests, a directory or a
        // suite) is chosen. For example, no classes but {"FooTest": {testA}} gives counts 0 and 1,
        // so the run proceeds.
        boolean allSelected = apexRunConfiguration.isAllTests();
        if (!allSelected) {
            boolean directorySelected = !StringUtil.isEmpty(apexRunConfiguration.getDirectoryPath());
            if (!directorySelected) {
                boolean testSuiteSelected = apexRunConfiguration.isTestSuite();
                if (!testSuiteSelected) {
                    Map<String, Set<String>> moduleToSelectedTestClassNames = apexRunConfiguration.getModuleToTestClassNames();
                    int testClassNameCount = 0;
                    for (Set<String> selectedTestClassNames : moduleToSelectedTestClassNames.values()) {
                        testClassNameCount += selectedTestClassNames.size();
                    }
                    Map<String, Set<String>> testClassToTestMethodNames = apexRunConfiguration.getTestClassToTestMethodNames();
                    int testCount = 0;
                    for (Collection<String> testMethodNames : testClassToTestMethodNames.values()) {
                        testCount += testMethodNames.size();
                    }
                    if ((testClassNameCount == 0) && (testCount == 0)) {
                        IcExceptionUtil.handleError(project, "No test classes or methods selected for configuration '"
                                + apexRunConfiguration.getName() + "'.");
                        return null;
                    }
                }
            }
        }

        LOG.info("Executing unit tests for run configuration '" + apexRunConfiguration.getName() + "'.");

        // Coverage is collected when the Coverage executor is used or the application setting
        // forces it. The coverage UI is attached only for the Coverage executor; otherwise the
        // configuration's coverage suite is reset.
        boolean coverageEnabled = "Coverage".equals(executor.getId());
        boolean alwaysCollectCoverage = RaldeVoApplicationSettings.getInstance().isAlwaysCollectCodeCoverage();
        boolean collectCodeCoverage = coverageEnabled || alwaysCollectCoverage;
        ApexUnitTestRunProcessHandler handler = new ApexUnitTestRunProcessHandler(project, executor,
                apexRunConfiguration, rerunModuleToTestClassNames, rerunTestClassToTestMethodNames,
                collectCodeCoverage);
        // The console attaches to the handler before processing starts, so it sees all output, and
        // it is registered for disposal with the project.
        SMTRunnerConsoleView consoleView = createConsoleView(executor, apexRunConfiguration);
        consoleView.attachToProcess(handler);
        Disposer.register(project, consoleView);
        if (coverageEnabled) {
            CoverageHelper.attachToProcess(apexRunConfiguration, handler, environment.getRunnerSettings());
        } else {
            CoverageHelper.resetCoverageSuit(apexRunConfiguration);
        }

        // The rerun action reads its console properties and results tree from this console and is
        // offered as the restart action.
        ApexUnitTestRerunFailedTestsAction rerunAction = new ApexUnitTestRerunFailedTestsAction(consoleView);
        rerunAction.init(consoleView.getProperties());
        rerunAction.setModelProvider(consoleView::getResultsViewer);

        DefaultExecutionResult executionResult = new DefaultExecutionResult(consoleView, handler);
        executionResult.setRestartActions(rerunAction);

        // Processing is deferred with invokeLater, so execute returns its result before the
        // handler produces any events.
        ApplicationManager.getApplication().invokeLater(handler::startProcessing);

        return executionResult;
    }

    /**
     * Creates the test-runner console with the custom location provider and the built-in message
     * filter turned off. The Apex stack-trace filter and the SalesforceIdFilter are then added.
     * The thread-local flag is true only inside the try, and finally clears it even if creation
     * throws.
     */
    private @NotNull SMTRunnerConsoleView createConsoleView(Executor executor, ApexUnitTestRunConfiguration apexRunConfiguration) {
        CREATING_APEX_UNIT_TEST_CONSOLE_VIEW.set(true);
        try {
            SMTRunnerConsoleProperties properties = new SMTRunnerConsoleProperties(
                    apexRunConfiguration, ApexLanguage.INSTANCE.getDisplayName(), executor);
            properties.setUsePredefinedMessageFilter(false);
            SMTRunnerConsoleView consoleView = IcUiUtil.createConsoleViewWithSufficientBuffer(
                    () -> SMTestRunnerConnectionUtil.createConsoleWithCustomLocator(
                            ApexLanguage.INSTANCE.getDisplayName(), properties, environment,
                            new ApexUnitTestLocationProvider(), true, null));

            Project project = environment.getProject();
            GlobalSearchScope searchScope = apexRunConfiguration.getSearchScope();
            // Without a scope from the configuration, stack-trace links resolve within the whole
            // project.
            if (searchScope == null) {
                searchScope = GlobalSearchScope.projectScope(project);
            }
            consoleView.addMessageFilter(new ApexStackTraceFilter(project, searchScope));
            consoleView.addMessageFilter(new SalesforceIdFilter(project,
                    () -> RaldeVoConnectionConfig.getConnection(project,
                            apexRunConfiguration.getConnectionName(), apexRunConfiguration.getConnectionType())));

            return consoleView;
        } finally {
            CREATING_APEX_UNIT_TEST_CONSOLE_VIEW.set(false);
        }
    }

    /**
     * True only on a thread that is currently inside createConsoleView.
     */
    public static boolean isCreatingApexUnitTestConsoleView() {
        Boolean creatingApexUnitTestConsoleView = CREATING_APEX_UNIT_TEST_CONSOLE_VIEW.get();
        return (creatingApexUnitTestConsoleView != null) && creatingApexUnitTestConsoleView;
    }

}
