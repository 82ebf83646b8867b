/*
 * Registers the Apex unit test run configuration type with a single factory. Also offers a helper
 * that creates an 'All Tests' configuration for a module's connection, stores it and selects it.
 * getInstance looks the type up through the platform's configuration type extension point and
 * fails when no such extension is registered. The producer names new all-tests configurations with
 * ALL_TESTS_RUN_CONFIG_NAME.
 */
package com.raldevo.intellij.apex.unitTest;

import com.raldevo.intellij.log.toolWindow.logAnalyzer.config.LogLevelPreset;
import com.raldevo.intellij.plugin.settings.module.RaldeVoFacetType;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.ConfigurationTypeBase;
import com.intellij.openapi.module.Module;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class ApexUnitTestRunConfigurationType extends ConfigurationTypeBase {
    /**
     * The type id passed to the base class; the platform records configurations of this type under
     * it.
     */
    private static final String RUN_CONFIGURATION_TYPE_ID = "com.raldevo.intellij";

    public static final Icon ICON = RaldeVoFacetType.ICON;

    public static final String ALL_TESTS_RUN_CONFIG_NAME = "All Tests";

    public static ApexUnitTestRunConfigurationType getInstance() {
        return CONFIGURATION_TYPE_EP.findExtensionOrFail(ApexUnitTestRunConfigurationType.class);
    }

    protected ApexUnitTestRunConfigurationType() {
        super(RUN_CONFIGURATION_TYPE_ID, "Apex Unit Tests", "Apex unit tests run configuration", ICON);

        addFactory(new ApexUnitTestRunConfigurationFactory(this));
    }

    public static void createAllTestsRunConfig(@NotNull Module module, @NotNull RaldeVoConnection connection) {
        RunManager runManager = RunManager.getInstance(module.getProject());

        // Create a configuration for all tests and use it.
        RunnerAndConfigurationSettings settings = runManager.createConfiguration(
                ApexUnitTestRunConfigurationType.ALL_TESTS_RUN_CONFIG_NAME,
                ApexUnitTestRunConfigurationType.class
        );

        // Stored in the .idea folder as a project file rather than kept only in the workspace.
        settings.storeInDotIdeaFolder();

        ApexUnitTestRunConfiguration unitTestRunConfiguration =
                (ApexUnitTestRunConfiguration) settings.getConfiguration();

        unitTestRunConfiguration.setConnectionName(connection.getConnectionName());
        unitTestRunConfiguration.setConnectionType(connection.getConnectionType());
        unitTestRunConfiguration.setAllTests(true);
        // New all-tests configurations start from the default log level preset.
        unitTestRunConfiguration.setLogLevels(LogLevelPreset.DEFAULT.getLogLevels());

        runManager.addConfiguration(settings);
        // The configuration is added before it is selected, so the run manager selects a
        // configuration it already holds.
        runManager.setSelectedConfiguration(settings);
    }
}
