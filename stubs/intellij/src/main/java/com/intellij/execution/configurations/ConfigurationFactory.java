// Stand-in for the IntelliJ Platform: creates run configurations of one type.
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public abstract class ConfigurationFactory {
    private final ConfigurationType type;

    protected ConfigurationFactory(@NotNull ConfigurationType type) { this.type = type; }

    public abstract @NotNull RunConfiguration createTemplateConfiguration(@NotNull Project project);

    public @NotNull String getId() { return type.getId(); }

    public @NotNull String getName() { return type.getDisplayName(); }

    public @NotNull ConfigurationType getType() { return type; }
}
