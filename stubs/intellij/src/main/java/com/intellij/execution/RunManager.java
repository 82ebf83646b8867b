// Stand-in for the IntelliJ Platform: the run configurations of a project.
package com.intellij.execution;

import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public abstract class RunManager {
    public static @NotNull RunManager getInstance(@NotNull Project project) { return project.getService(RunManager.class); }

    public abstract @NotNull List<RunConfiguration> getConfigurationsList(@NotNull ConfigurationType type);

    public abstract @NotNull RunnerAndConfigurationSettings createConfiguration(@NotNull String name, @NotNull Class<? extends ConfigurationType> typeClass);

    public abstract void addConfiguration(@NotNull RunnerAndConfigurationSettings settings);

    public abstract void setSelectedConfiguration(RunnerAndConfigurationSettings settings);

    public abstract @NotNull RunnerAndConfigurationSettings createConfiguration(@NotNull String name, @NotNull com.intellij.execution.configurations.ConfigurationFactory factory);

    public abstract @org.jetbrains.annotations.Nullable RunnerAndConfigurationSettings findConfigurationByName(@org.jetbrains.annotations.Nullable String name);

    public abstract @org.jetbrains.annotations.Nullable RunnerAndConfigurationSettings findConfigurationByTypeAndName(@NotNull ConfigurationType type, @NotNull String name);

    public abstract @org.jetbrains.annotations.Nullable RunnerAndConfigurationSettings findConfigurationByTypeAndName(@NotNull String typeId, @NotNull String name);

    public abstract @org.jetbrains.annotations.Nullable RunnerAndConfigurationSettings findSettings(@NotNull RunConfiguration configuration);

    public abstract void removeConfiguration(@org.jetbrains.annotations.Nullable RunnerAndConfigurationSettings settings);
}
