// Stand-in for the IntelliJ Platform: reads the coverage data of one kind of run.
package com.intellij.coverage;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.rt.coverage.data.ProjectData;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

public abstract class CoverageRunner {
    public static final ExtensionPointName<CoverageRunner> EP_NAME = ExtensionPointName.create("com.intellij.coverageRunner");

    public abstract @Nullable ProjectData loadCoverageData(@NotNull File sessionDataFile, @Nullable CoverageSuite baseCoverageSuite);

    public abstract @NotNull String getPresentableName();

    public abstract @NotNull String getId();

    public abstract boolean acceptsCoverageEngine(@NotNull CoverageEngine engine);

    public boolean isCoverageByTestApplicable() { return false; }

    public static <T extends CoverageRunner> T getInstance(@NotNull Class<T> runnerClass) { return EP_NAME.findExtension(runnerClass); }
}
