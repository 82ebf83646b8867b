/*
 * Builds an IntelliJ run for an Apex unit test configuration. It validates the environment,
 * creates the test process handler and an SM test runner console bound to it, attaches coverage
 * and wires a rerun-failed-tests action. It then posts the handler's start to the application's
 * event queue. The three-argument constructor carries a rerun subset of module and test class
 * names, copied into plain maps keyed by name. The single-argument constructor leaves both maps
 * null, and they reach the handler as they are.
 */
package com.raldevo.intellij.unittest;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.coverage.CoverageHelper;
import com.intellij.execution.DefaultExecutionResult;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.ConfigurationPerRunnerSettings;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.testframework.sm.SMTestRunnerConnectionUtil;
import com.intellij.execution.testframework.sm.runner.SMTRunnerConsoleProperties;
import com.intellij.execution.testframework.sm.runner.ui.SMTRunnerConsoleView;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationManagerEx;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexUnitTestRunProfileState implements RunProfileState {

  private static final String COVERAGE_PLUGIN_ID = "Coverage";

  private final ExecutionEnvironment environment;
  /**
   * Maps module name to test class names for a rerun; it is null when the single-argument
   * constructor is used.
   */
  private Map<String, Set<String>> rerunModuleToTestClassNames;
  /**
   * Maps test class name to method names for a rerun; classes with no listed methods are left out.
   */
  private Map<String, Set<String>> rerunTestClassToTestMethodNames;

  public ApexUnitTestRunProfileState(ExecutionEnvironment environment) {
    this.environment = environment;
  }

  public ApexUnitTestRunProfileState(ExecutionEnvironment environment, MultiMap<Module, String> moduleToTestClassNames, MultiMap<String, String> testClassToTestMethodNames) {
    this.environment = environment;
    // Modules are keyed by name, and each name's classes are copied into a new set, so duplicate
    // class names collapse to one entry.
    this.rerunModuleToTestClassNames = new HashMap<>();
    for (Map.Entry<Module, Collection<String>> entry : moduleToTestClassNames.entrySet()) {
      Module module = entry.getKey();
      Collection<String> v = entry.getValue();

      rerunModuleToTestClassNames.put(module.getName(), new HashSet<>(v));
    }

    this.rerunTestClassToTestMethodNames = new HashMap<>();
    // A null method map leaves this map empty rather than null; the module map has no such guard,
    // so moduleToTestClassNames must not be null.
    if (testClassToTestMethodNames != null) {
      for (Map.Entry<String, Collection<String>> entry : testClassToTestMethodNames.entrySet()) {
        String className = entry.getKey();
        Collection<String> methodNames = entry.getValue();

        // Classes with an empty method list are dropped, e.g. {A: [m1], B: []} becomes {A: {m1}}.
        if (!ContainerUtil.isEmpty(methodNames)) {
          rerunTestClassToTestMethodNames.put(className, new HashSet<>(methodNames));
        }
      }
    }
  }

  @Nullable
  @Override
  public ExecutionResult execute(Executor executor, @NotNull ProgramRunner programRunner) {
    // Each failed check reports through the error utility and returns null, so no console or
    // process handler is created.
    Project project = environment.getProject();
    if (project == null) {
      RaldeVoExceptionUtil.handleError("No project found.");
      return null;
    }

    RunnerAndConfigurationSettings runnerAndConfigurationSettings = environment.getRunnerAndConfigurationSettings();
    if (runnerAndConfigurationSettings == null) {
      RaldeVoExceptionUtil.handleError(project, "No runner and configuration settings found.");
      return null;
    }

    RunConfiguration runConfiguration = runnerAndConfigurationSettings.getConfiguration();
    if (!(runConfiguration instanceof ApexUnitTestRunConfiguration)) {
      RaldeVoExceptionUtil.handleError(project, "The supplied configuration is not a " + ApexUnitTestRunConfiguration.class.getSimpleName() + ".");
      return null;
    }

    ApexUnitTestRunConfiguration configuration = (ApexUnitTestRunConfiguration) runConfiguration;

    ApexUnitTestRunProcessHandler processHandler = new ApexUnitTestRunProcessHandler(project, executor,
        configuration, rerunModuleToTestClassNames, rerunTestClassToTestMethodNames);

    SMTRunnerConsoleProperties consoleProperties = new SMTRunnerConsoleProperties(configuration, ApexLanguage.INSTANCE.getDisplayName(), executor);
    consoleProperties.addStackTraceFilter(new ApexStackTraceFilter(project));

    SMTRunnerConsoleView consoleView = SMTestRunnerConnectionUtil.createConsoleWithCustomLocator(
        ApexLanguage.INSTANCE.getDisplayName(),
        consoleProperties,
        environment,
        new ApexUnitTestLocationProvider(),
        true,
        null
    );

    consoleView.attachToProcess(processHandler);
    // Registering the console under the project disposes it together with the project.
    Disposer.register(project, consoleView);

    try {
      CoverageHelper.attachToProcess(
          configuration,
          processHandler,
          getRunnerSettings()
      );
    } catch (NoClassDefFoundError e) {
      // A NoClassDefFoundError means the coverage classes are unavailable. The run continues
      // without coverage, and only a Yes answer (index 0) enables the plugin and restarts the IDE.
      int result = Messages.showYesNoDialog(
          project,
          "The Coverage plugin is not enabled. Would you like to enable it and restart?",
          "Error",
          Messages.getQuestionIcon()
      );
      if (result == 0) {
        PluginManager.enablePlugin(COVERAGE_PLUGIN_ID);
        ApplicationManagerEx.getApplicationEx().restart(true);
      }
    }


    final ApexUnitTestRerunFailedTestsAction apexUnitTestRerunFailedTestsAction =
        new ApexUnitTestRerunFailedTestsAction(project, consoleView);

    // The rerun action is initialised from the console's properties and reads the test tree
    // through the results viewer getter.
    apexUnitTestRerunFailedTestsAction.init(consoleView.getProperties());

    apexUnitTestRerunFailedTestsAction.setModelProvider(
        new ResultsViewerModelGetter(this, consoleView)
    );

    final DefaultExecutionResult result = new DefaultExecutionResult(consoleView, processHandler);
    result.setRestartActions(apexUnitTestRerunFailedTestsAction );

    // Processing starts later on the event queue, after this method has already returned the
    // execution result with its console and rerun action.
    ApplicationManager.getApplication().invokeLater(
        new ProcessHandlerStarter(this, processHandler)
    );

    return result;
  }

  @Override
  public RunnerSettings getRunnerSettings() {
    return environment.getRunnerSettings();
  }

  @Override
  public ConfigurationPerRunnerSettings getConfigurationSettings() {
    return environment.getConfigurationSettings();
  }
}
