/*
 * Holds the settings for an Apex unit test run: which test classes to run in each module, which
 * test methods to run in each class, and two flags that the context producer sets. Running builds
 * a fresh ApexUnitTestRunProfileState from the execution environment. Settings are edited through
 * ApexUnitTestRunConfigurationEditorForm.
 */
package com.raldevo.intellij.unittest;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.runconfig.AbstractApexConfiguration;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexUnitTestRunConfiguration extends AbstractApexConfiguration {
    /**
     * Keyed by module name, each value the set of test class names to run there. The setter stores
     * the caller's map itself, so later changes to that map show up here.
     */
    private Map<String, Set<String>> moduleToTestClassNames = new LinkedHashMap<String, Set<String>>();
    /**
     * Keyed by test class name, each value the set of method names to run in that class; the
     * producer fills it only when started from a test method.
     */
    private Map<String, Set<String>> testClassToTestMethodNames = new LinkedHashMap<String, Set<String>>();
    /**
     * The producer sets this to true, and isConfigurationFromContext only ever matches
     * configurations with the flag set.
     */
    private boolean contextConfiguration = false;
    /**
     * This defaults to true, and the producer sets it to false on every configuration it builds
     * from editor context.
     */
    private boolean logLevelsInitialized = true;

    public ApexUnitTestRunConfiguration(Project project) {
        super(project, new ApexUnitTestRunConfigurationFactory(ApexUnitTestRunConfigurationType.getInstance()), ApexLanguage.INSTANCE.getDisplayName());
    }

    public Map<String, Set<String>> getModuleToTestClassNames() {
        return moduleToTestClassNames;
    }

    public void setModuleToTestClassNames(Map<String, Set<String>> moduleToTypeNames) {
        this.moduleToTestClassNames = moduleToTypeNames;
    }

    public Map<String, Set<String>> getTestClassToTestMethodNames() {
        return testClassToTestMethodNames;
    }

    public void setTestClassToTestMethodNames(Map<String, Set<String>> testClassToTestMethodNames) {
        this.testClassToTestMethodNames = testClassToTestMethodNames;
    }

    public boolean isContextConfiguration() {
        return contextConfiguration;
    }

    public void setContextConfiguration(boolean contextConfiguration) {
        this.contextConfiguration = contextConfiguration;
    }

    public boolean isLogLevelsInitialized() {
        return this.logLevelsInitialized;
    }

    public void setLogLevelsInitialized(boolean logLevelsInitialized) {
        this.logLevelsInitialized = logLevelsInitialized;
    }

    @Override
    @NotNull
    public SettingsEditor<ApexUnitTestRunConfiguration> getConfigurationEditor() {
        return new ApexUnitTestRunConfigurationEditorForm(getProject());
    }

    /**
     * No validation is done here, so a configuration with empty maps is never rejected before it
     * runs.
     */
    @Override
    public void checkConfiguration() {
    }

    @Override
    @Nullable
    public RunProfileState getState(@NotNull Executor executor, @NotNull ExecutionEnvironment environment) {
        if (executor == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "executor",
                                                             "com/raldevo/intellij/unittest/ApexUnitTestRunConfiguration", "getState"));
        }
        if (environment == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "environment",
                                                             "com/raldevo/intellij/unittest/ApexUnitTestRunConfiguration", "getState"));
        }

        // Each call builds a new state from the environment, and the executor argument plays no
        // further part.
        return new ApexUnitTestRunProfileState(environment);
    }
}
