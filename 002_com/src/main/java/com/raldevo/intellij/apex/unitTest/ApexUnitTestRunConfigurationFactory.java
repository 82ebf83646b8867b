/*
 * Creates template Apex unit test run configurations for a project; the configuration type
 * registers one instance of it, and the producer builds a new one on each call.
 */
package com.raldevo.intellij.apex.unitTest;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class ApexUnitTestRunConfigurationFactory extends ConfigurationFactory {
    protected ApexUnitTestRunConfigurationFactory(@NotNull ConfigurationType type) {
        super(type);
    }

    @NotNull
    @Override
    public RunConfiguration createTemplateConfiguration(@NotNull Project project) {
        return new ApexUnitTestRunConfiguration(project);
    }

    @NotNull
    @Override
    public String getId() {
        // The id is the factory's display name, so renaming the factory also changes the id the
        // platform records for it.
        return this.getName();
    }
}
