/*
 * Supplies new Salesforce function run configurations for the given project when the platform asks
 * for a template; its id is simply its name, so the two never differ.
 */
package com.raldevo.intellij.functions.runConfig;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class SalesforceFunctionRunConfigurationFactory extends ConfigurationFactory {
    protected SalesforceFunctionRunConfigurationFactory(@NotNull final ConfigurationType type) {
        super(type);
    }

    @NotNull
    @Override
    public RunConfiguration createTemplateConfiguration(@NotNull final Project project) {
        return new SalesforceFunctionRunConfiguration(project);
    }

    @NotNull
    @Override
    public String getId() {
        // Renaming the factory therefore changes its id as well.
        return getName();
    }
}
