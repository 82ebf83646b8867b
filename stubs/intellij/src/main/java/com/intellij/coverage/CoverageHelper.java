// Stand-in for the IntelliJ Platform: attaches coverage collection to a run.
package com.intellij.coverage;

import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.process.ProcessHandler;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CoverageHelper {
    private CoverageHelper() {}

    /**
     * This does nothing. The platform hooks the handler so the coverage data is read when the
     * process ends.
     */
    public static void attachToProcess(@NotNull RunConfigurationBase<?> configuration, @NotNull ProcessHandler handler, @Nullable RunnerSettings runnerSettings) {}

    public static void resetCoverageSuit(@NotNull RunConfigurationBase<?> configuration) {}
}
