// Stand-in for the IntelliJ Platform: the coverage settings of a run configuration.
package com.intellij.execution.configurations.coverage;

import com.intellij.coverage.CoverageRunner;
import com.intellij.coverage.CoverageSuite;
import com.intellij.execution.configurations.RunConfigurationBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CoverageEnabledConfiguration {
    private final RunConfigurationBase<?> configuration;
    private CoverageRunner coverageRunner;

    public CoverageEnabledConfiguration(@NotNull RunConfigurationBase<?> configuration) { this.configuration = configuration; }

    public @NotNull RunConfigurationBase<?> getConfiguration() { return configuration; }

    /**
     * Always null here, unlike the platform, which finds or creates one through an applicable
     * coverage engine.
     */
    public static @Nullable CoverageEnabledConfiguration getOrCreate(@NotNull RunConfigurationBase<?> configuration) { return null; }

    public void setCoverageRunner(@Nullable CoverageRunner coverageRunner) { this.coverageRunner = coverageRunner; }

    public @Nullable CoverageSuite getCurrentCoverageSuite() { return null; }
}
