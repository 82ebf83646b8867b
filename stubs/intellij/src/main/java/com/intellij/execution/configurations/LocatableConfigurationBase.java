// Stand-in for the IntelliJ Platform: a run configuration that can be created from a location in code.
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public abstract class LocatableConfigurationBase<T> extends RunConfigurationBase<T> {
    protected LocatableConfigurationBase(@NotNull Project project, @NotNull ConfigurationFactory factory, String name) {
        super(project, factory, name);
    }
}
