// Stand-in for the IntelliJ Platform: the coverage suites shown together.
package com.intellij.coverage;

import com.intellij.openapi.project.Project;
import com.intellij.rt.coverage.data.ProjectData;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CoverageSuitesBundle {
    private final CoverageSuite[] suites;

    public CoverageSuitesBundle(CoverageSuite @NotNull ... suites) { this.suites = suites; }

    public CoverageSuite @NotNull [] getSuites() { return suites; }

    public @NotNull CoverageEngine getCoverageEngine() { return suites[0].getCoverageEngine(); }

    public @Nullable Project getProject() { return suites.length == 0 ? null : suites[0].getProject(); }

    /**
     * Only the first suite's data is used, and it gets a null manager. The platform merges the
     * data of all suites in the bundle.
     */
    public @Nullable ProjectData getCoverageData() { return suites.length == 0 ? null : suites[0].getCoverageData(null); }
}
