/*
 * Supplies the IntelliJ platform with run configurations for the offline debugger configuration
 * type. The superclass constructor binds this factory to its type, and each template request
 * builds a configuration for the given project.
 */
package com.raldevo.intellij.debugger;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class ApexOfflineDebuggerRunConfigurationFactory extends ConfigurationFactory {
	public ApexOfflineDebuggerRunConfigurationFactory(@NotNull ApexOfflineDebuggerConfigurationType configurationType) {
		super(configurationType);
	}

	@NotNull
	@Override
	public RunConfiguration createTemplateConfiguration(@NotNull Project project) {
		// Each call creates a new instance, so templates for different projects share no state.
		return new ApexOfflineDebuggerRunConfiguration(project);
	}
}
