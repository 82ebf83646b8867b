// Stand-in for the IntelliJ Platform: starts run profiles of a project.
package com.intellij.execution;

import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


public class ExecutionManager {
    private static final ExecutionManager INSTANCE = new ExecutionManager();

    public static @NotNull ExecutionManager getInstance(@NotNull Project project) { return INSTANCE; }

    public void restartRunProfile(@NotNull Project project, @NotNull Executor executor, @NotNull ExecutionTarget target,
                                  @NotNull RunnerAndConfigurationSettings configuration, @Nullable ProcessHandler processHandler) {
        try {
            startRunProfile(new ExecutionEnvironment(executor, project, configuration.getConfiguration(), configuration, null), state -> null);
        } catch (IllegalStateException e) {
            // the run could not start; nothing to restart
        }
    }

    public void restartRunProfile(@NotNull ExecutionEnvironment environment) {
        try {
            startRunProfile(environment, state -> null);
        } catch (IllegalStateException e) {
            // the run could not start; nothing to restart
        }
    }

    /** Starts the run of a profile state; may fail with an ExecutionException. */
    @FunctionalInterface
    public interface RunProfileStarter {
        RunContentDescriptor execute(@NotNull RunProfileState state) throws ExecutionException;
    }

    public void startRunProfile(@NotNull ExecutionEnvironment environment, @NotNull RunProfileStarter starter) {
        try {
            RunProfileState state = environment.getState();
            if (state != null) starter.execute(state);
        } catch (ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }
}
