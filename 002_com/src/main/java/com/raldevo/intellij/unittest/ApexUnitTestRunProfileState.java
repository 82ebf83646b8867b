/*
 * Starts an Apex unit test run when the IDE executes an Apex unit test configuration. execute
 * checks the project, the configuration and the test selection, then decides whether coverage is
 * collected. It wires an ApexUnitTestRunProcessHandler to a test runner console, coverage tracking
 * and a Rerun Failed Tests action, and returns them as one execution result. Processing starts
 * only in a later invokeLater task. A thread-local flag is raised while the console is built, so
 * code on the same thread can detect that phase through isCreatingApexUnitTestConsoleView.
 */
package com.raldevo.intellij.unittest;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filter.RaldeVoStackTraceFilter;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.util.RaldeVoUIUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.coverage.CoverageHelper;
import com.intellij.execution.DefaultExecutionResult;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.testframework.TestFrameworkRunningModel;
import com.intellij.execution.testframework.sm.SMTestRunnerConnectionUtil;
import com.intellij.execution.testframework.sm.runner.SMTRunnerConsoleProperties;
import com.intellij.execution.testframework.sm.runner.ui.SMTRunnerConsoleView;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Getter;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexUnitTestRunProfileState implements RunProfileState {
    /**
     * Per-thread flag, null on a thread until first set; written only by createConsoleView.
     */
    private static ThreadLocal<Boolean> CREATING_APEX_UNIT_TEST_CONSOLE_VIEW = new ThreadLocal<>();

    private final ExecutionEnvironment environment;
    /**
     * Rerun maps keyed by module name and by test class name; they stay null for a normal run and
     * go to the process handler unchanged.
     */
    private Map<String, Set<String>> rerunModuleToTestClassNames;
    private Map<String, Set<String>> rerunTestClassToTestMethodNames;

    public ApexUnitTestRunProfileState(ExecutionEnvironment environment) {
        this.environment = environment;
    }

    /**
     * Builds the state for a rerun. Module keys become module names, and each value collection is
     * copied into a new set. rerunModuleToTestClassNames must be non-null, while a null method map
     * just gives an empty map. Classes without method names are dropped, so {A: [m1], B: []}
     * becomes {A: {m1}}.
     */
    public ApexUnitTestRunProfileState(
            ExecutionEnvironment environment,
            MultiMap<Module, String> rerunModuleToTestClassNames, MultiMap<String, String> rerunTestClassToTestMethodNames) {
        this.environment = environment;

        this.rerunModuleToTestClassNames = new HashMap<String, Set<String>>();

        for (Map.Entry<Module, Collection<String>> entry : rerunModuleToTestClassNames.entrySet()) {
            Module module = entry.getKey();
            Collection<String> testClassNames = entry.getValue();

            this.rerunModuleToTestClassNames.put(module.getName(), new HashSet<>(testClassNames));
        }

        this.rerunTestClassToTestMethodNames = new HashMap<String, Set<String>>();

        if (rerunTestClassToTestMethodNames != null) {
            for (Map.Entry<String, Collection<String>> entry : rerunTestClassToTestMethodNames.entrySet()) {
                String testClassName = entry.getKey();
                Collection<String> testMethodNames = entry.getValue();

                if (!ContainerUtil.isEmpty(testMethodNames)) {
                    this.rerunTestClassToTestMethodNames.put(testClassName, new HashSet<>(testMethodNames));
                }
            }
        }
    }

    @Nullable
    @Override
    public ExecutionResult execute(Executor executor, @NotNull ProgramRunner programRunner) throws ExecutionException {
        // Each failed check below returns null instead of an execution result and reports its
        // error through RaldeVoExceptionUtil.
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }

        Project project = environment.getProject();

        if (project == null) {
            RaldeVoExceptionUtil.handleError("No project found.");

            return null;
        }

        // check run configuration
        RunnerAndConfigurationSettings settings = environment.getRunnerAndConfigurationSettings();

        if (settings == null) {
            RaldeVoExceptionUtil.handleError(project, "No runner and configuration settings found.");

            return null;
        }

        RunConfiguration configuration = settings.getConfiguration();

        if (!(configuration instanceof ApexUnitTestRunConfiguration)) {
            RaldeVoExceptionUtil.handleError(project, "The supplied configuration is not a " + ApexUnitTestRunConfiguration.class.getSimpleName() + ".");

            return null;
        }

        ApexUnitTestRunConfiguration unitTestRunConfiguration = (ApexUnitTestRunConfiguration) configuration;

        // check for tests
        if (!unitTestRunConfiguration.isAllTests() && !unitTestRunConfiguration.isTestSuite()) {
            int numTestClasses = 0;

            Map<String, Set<String>> moduleToTestClassNames = unitTestRunConfiguration.getModuleToTestClassNames();

            for (Set<String> testClassNames : moduleToTestClassNames.values()) {
                numTestClasses += testClassNames.size();
            }

            int numTestMethods = 0;

            Map<String, Set<String>> testClassToTestMethodNames = unitTestRunConfiguration.getTestClassToTestMethodNames();

            for (Set<String> testMethodNames : testClassToTestMethodNames.values()) {
                numTestMethods += testMethodNames.size();
            }

            if (numTestClasses == 0 && numTestMethods == 0) {
                RaldeVoExceptionUtil.handleError(project, "No test classes or methods selected for configuration " +
                        unitTestRunConfiguration.getName() + ".");

                return null;
            }
        }

        // determine if code coverage will be collected
        boolean runWithCoverage = false;

        // Coverage is requested when the executor id is "Coverage". If a class cannot be loaded
        // here, the coverage plugin is treated as unavailable: a warning is logged,
        // enableCoveragePlugin is called for the project, and runWithCoverage stays false.
        try {
            String executorId = executor.getId();
            runWithCoverage = "Coverage".equals(executorId);
        } catch (NoClassDefFoundError e) {
            RaldeVoExceptionUtil.LOG.warn("The coverage plugin is not installed or enabled.");
            ApexUnitTestProgramRunner.enableCoveragePlugin(project);
        }

        boolean alwaysCollectCodeCoverage = RaldeVoApplicationSettings.getInstance().isAlwaysCollectCodeCoverage();
        // The application setting can turn collection on for any run, but the coverage suite is
        // attached below only for the coverage executor. For example, with the setting on and a
        // plain Run executor, collectCodeCoverage is true while runWithCoverage is false.
        boolean collectCodeCoverage = runWithCoverage || alwaysCollectCodeCoverage;

        final ApexUnitTestRunProcessHandler processHandler = new ApexUnitTestRunProcessHandler(project, executor, unitTestRunConfiguration,
                rerunModuleToTestClassNames, rerunTestClassToTestMethodNames, collectCodeCoverage);

        final SMTRunnerConsoleView consoleView = createConsoleView(executor, unitTestRunConfiguration);
        // The console is attached before processing starts, so it receives the handler's events.
        // Registering it with the project ties its disposal to the project's.
        consoleView.attachToProcess(processHandler);
        Disposer.register(project, consoleView);

        try {
            if (runWithCoverage) {
                CoverageHelper.attachToProcess(unitTestRunConfiguration, processHandler, environment.getRunnerSettings());
            } else {
                CoverageHelper.resetCoverageSuit(unitTestRunConfiguration);
            }
        } catch (NoClassDefFoundError e) {
            RaldeVoExceptionUtil.LOG.warn("The coverage plugin is not installed or enabled.");
            ApexUnitTestProgramRunner.enableCoveragePlugin(project);
        }

        // create and initialize Rerun Failed Tests action
        final ApexUnitTestRerunFailedTestsAction rerunFailedTestsAction = new ApexUnitTestRerunFailedTestsAction(project, consoleView);
        rerunFailedTestsAction.init(consoleView.getProperties());
        // The model is read from the console each time the action asks for it, so it reflects the
        // current results viewer rather than one captured now.
        rerunFailedTestsAction.setModelProvider(new Getter<TestFrameworkRunningModel>() {
            @Override
            public TestFrameworkRunningModel get() {
                return consoleView.getResultsViewer();
            }
        });

        final DefaultExecutionResult executionResult = new DefaultExecutionResult(consoleView, processHandler);
        executionResult.setRestartActions(rerunFailedTestsAction);

        // run code after returning the result
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public void run() {
                // Runs as a later task on the UI thread, after execute has returned and the
                // console is attached.
                processHandler.startProcessing();
            }
        });

        return executionResult;
    }


    @NotNull
    private SMTRunnerConsoleView createConsoleView(Executor executor, ApexUnitTestRunConfiguration configuration) {
        // The flag brackets console construction on this thread. The finally block clears it even
        // if construction throws, so the thread never keeps a stale true.
        CREATING_APEX_UNIT_TEST_CONSOLE_VIEW.set(true);

        try {
            // The Apex language display name serves as the test framework name for the properties
            // and the console. ApexUnitTestLocationProvider is passed as the console's custom test
            // locator.
            final SMTRunnerConsoleProperties consoleProperties = new SMTRunnerConsoleProperties(configuration, ApexLanguage.getInstance().getDisplayName(), executor);
            consoleProperties.setUsePredefinedMessageFilter(false);   // somehow disables the built-in Java-specific message filter

            final SMTRunnerConsoleView consoleView = RaldeVoUIUtil.createConsoleViewWithSufficientBuffer(new Computable<SMTRunnerConsoleView>() {
                @Override
                public SMTRunnerConsoleView compute() {
                    return SMTestRunnerConnectionUtil.createConsoleWithCustomLocator(ApexLanguage.getInstance().getDisplayName(),
                            consoleProperties, environment, new ApexUnitTestLocationProvider(),true,null);
                }
            });
            // add hyperlink support for stack traces in the console
            consoleView.addMessageFilter(new RaldeVoStackTraceFilter(environment.getProject(), configuration.getSearchScope()));
            return consoleView;
        } finally {
            CREATING_APEX_UNIT_TEST_CONSOLE_VIEW.set(false);
        }
    }

    /**
     * True only while createConsoleView runs on the calling thread; a thread that never set the
     * flag gets null and therefore false.
     */
    public static boolean isCreatingApexUnitTestConsoleView() {
        Boolean creatingApexUnitTestConsoleView = CREATING_APEX_UNIT_TEST_CONSOLE_VIEW.get();

        return creatingApexUnitTestConsoleView != null && creatingApexUnitTestConsoleView;
    }
}
