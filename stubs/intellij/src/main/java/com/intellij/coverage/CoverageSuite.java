// Stand-in for the IntelliJ Platform: the coverage data of one run.
package com.intellij.coverage;

import com.intellij.openapi.project.Project;
import com.intellij.rt.coverage.data.ProjectData;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CoverageSuite {
    @NotNull String getPresentableName();

    @Nullable ProjectData getCoverageData(CoverageDataManager coverageDataManager);

    @NotNull CoverageEngine getCoverageEngine();

    boolean isCoverageByTestEnabled();

    boolean canRemove();

    Project getProject();

    void readExternal(Element element);

    void writeExternal(Element element);
}
