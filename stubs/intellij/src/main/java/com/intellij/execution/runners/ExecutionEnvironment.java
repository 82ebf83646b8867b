// Stand-in for the IntelliJ Platform: everything one run needs: project, executor, profile, settings.
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds one run's executor, project, profile and settings, and getState asks the profile for its
 * state. Unlike the platform class, it keeps no program runner.
 */
public class ExecutionEnvironment {
    private final Executor executor;
    private final Project project;
    private final RunProfile runProfile;
    private final RunnerAndConfigurationSettings settings;
    private final RunnerSettings runnerSettings;

    public ExecutionEnvironment(@NotNull Executor executor, @NotNull Project project, @NotNull RunProfile runProfile,
                                @Nullable RunnerAndConfigurationSettings settings, @Nullable RunnerSettings runnerSettings) {
        this.executor = executor;
        this.project = project;
        this.runProfile = runProfile;
        this.settings = settings;
        this.runnerSettings = runnerSettings;
    }

    public @NotNull Executor getExecutor() { return executor; }

    public @NotNull Project getProject() { return project; }

    public @NotNull RunProfile getRunProfile() { return runProfile; }

    public @Nullable RunnerAndConfigurationSettings getRunnerAndConfigurationSettings() { return settings; }

    public @Nullable RunnerSettings getRunnerSettings() { return runnerSettings; }

    public @Nullable RunProfileState getState() throws ExecutionException { return runProfile.getState(executor, this); }
}
