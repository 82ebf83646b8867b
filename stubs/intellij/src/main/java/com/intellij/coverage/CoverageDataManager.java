// Stand-in for the IntelliJ Platform: the coverage suites of a project.
package com.intellij.coverage;

import com.intellij.openapi.project.Project;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.process.ProcessHandler;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CoverageDataManager {
    public static CoverageDataManager getInstance(@NotNull Project project) { return project.getService(CoverageDataManager.class); }

    public abstract CoverageSuite @NotNull [] getSuites();

    public abstract @Nullable CoverageSuitesBundle getCurrentSuitesBundle();

    public abstract void chooseSuitesBundle(@Nullable CoverageSuitesBundle suite);

    public abstract void removeCoverageSuite(CoverageSuite suite);

    public abstract void triggerPresentationUpdate();

    public abstract void attachToProcess(@NotNull ProcessHandler handler, @NotNull RunConfigurationBase<?> configuration, RunnerSettings runnerSettings);
}
