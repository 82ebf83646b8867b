// Stand-in for the IntelliJ Platform: runs a profile with an executor.
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.ConfigurationInfoProvider;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunnerSettings;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs a profile; it lacks the platform interface's getSettingsEditor and checkConfiguration.
 */
public interface ProgramRunner<Settings extends RunnerSettings> {
    @NotNull String getRunnerId();

    boolean canRun(@NotNull String executorId, @NotNull RunProfile profile);

    default @Nullable Settings createConfigurationData(@NotNull ConfigurationInfoProvider settingsProvider) { return null; }

    void execute(@NotNull ExecutionEnvironment environment) throws ExecutionException;
}
