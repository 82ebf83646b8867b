/*
 * Creates Apex unit test run configurations for the configuration type it is constructed with.
 */
package com.raldevo.intellij.unittest;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * The configuration factory for Apex unit test run configurations.
 */
public class ApexUnitTestRunConfigurationFactory extends ConfigurationFactory {

    /**
     * Protected, so only this package and subclasses can create one; ApexUnitTestRunConfiguration
     * builds one for each instance.
     */
    protected ApexUnitTestRunConfigurationFactory(ConfigurationType type) {
        super(type);
    }

    @NotNull
    @Override
    public RunConfiguration createTemplateConfiguration(@NotNull Project project) {
        // Each template is a new configuration with default settings: all tests off, no suite, and
        // empty selection maps.
        return new ApexUnitTestRunConfiguration(project);
    }
}
