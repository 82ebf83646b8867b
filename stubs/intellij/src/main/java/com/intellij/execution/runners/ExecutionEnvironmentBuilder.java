// Stand-in for the IntelliJ Platform: builds an execution environment for a run configuration.
package com.intellij.execution.runners;

import com.intellij.execution.Executor;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;

public final class ExecutionEnvironmentBuilder {
    private final Executor executor;
    private final Project project;
    private final RunConfiguration configuration;
    private final RunnerAndConfigurationSettings settings;

    private ExecutionEnvironmentBuilder(Executor executor, Project project, RunConfiguration configuration, RunnerAndConfigurationSettings settings) {
        this.executor = executor;
        this.project = project;
        this.configuration = configuration;
        this.settings = settings;
    }

    // Null when the configuration has no project to run in.
    public static ExecutionEnvironmentBuilder createOrNull(Executor executor, RunConfiguration configuration) {
        // Null only for a configuration that is not a RunConfigurationBase; the platform's builder
        // gives null when no program runner fits the executor and configuration.
        return configuration instanceof RunConfigurationBase<?> base ? new ExecutionEnvironmentBuilder(executor, base.getProject(), configuration, null) : null;
    }

    public static ExecutionEnvironmentBuilder createOrNull(Executor executor, RunnerAndConfigurationSettings settings) {
        ExecutionEnvironmentBuilder builder = createOrNull(executor, settings.getConfiguration());
        return builder == null ? null : new ExecutionEnvironmentBuilder(executor, builder.project, builder.configuration, settings);
    }

    /**
     * Ignored, as is the data context below; neither is recorded.
     */
    public ExecutionEnvironmentBuilder activeTarget() { return this; }

    public ExecutionEnvironmentBuilder dataContext(DataContext dataContext) { return this; }

    public ExecutionEnvironment build() { return new ExecutionEnvironment(executor, project, configuration, settings, null); }
}
