package com.raldevo.intellij.apex.debugger.offline;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 *
 * Handles the creation and configuration of the run configuration template for the Apex Offline Debugger.
 *
 */
public class ApexOfflineDebuggerRunConfigurationFactory extends ConfigurationFactory {
    /**
     * Creates a factory for the run configuration template for the Apex Offline Debugger.
     *
     * @param type The configuration type this factory belongs to.
     */
    public ApexOfflineDebuggerRunConfigurationFactory(@NotNull ApexOfflineDebuggerConfigurationType type) {
        super(type);
    }

    /**
     * Creates a template run configuration for the Apex Offline Debugger for the given project.
     *
     * @param project The project for which the template configuration is created.
     */
    @NotNull
    @Override
    public RunConfiguration createTemplateConfiguration(@NotNull Project project) {
        // Returns a new configuration bound to the project on each call, used as the template for
        // this type.
        return new ApexOfflineDebuggerRunConfiguration(project);
    }

    /**
     * Returns the factory name for this type of run configuration.
     */
    @NotNull
    @Override
    public String getId() {
        // The id is taken from getName(), so changing the factory's display name also changes this
        // id.
        return this.getName();
    }
}
