// Stand-in for the IntelliJ Platform: the common base of coverage suites.
package com.intellij.coverage;

import com.intellij.openapi.project.Project;
import com.intellij.rt.coverage.data.ProjectData;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseCoverageSuite implements CoverageSuite {
    private String name;
    private CoverageFileProvider coverageDataFileProvider;
    private long lastCoverageTimeStamp;
    private CoverageRunner runner;
    private Project project;
    private boolean coverageByTestApplicable;

    protected BaseCoverageSuite() {}

    /**
     * branchCoverage and trackTestFolders are dropped here. The platform keeps them for its
     * suite's getters.
     */
    public BaseCoverageSuite(String name, @Nullable CoverageFileProvider fileProvider, long lastCoverageTimeStamp, boolean coverageByTestEnabled,
                             boolean branchCoverage, boolean trackTestFolders, CoverageRunner coverageRunner, Project project) {
        this.name = name;
        this.coverageDataFileProvider = fileProvider;
        this.lastCoverageTimeStamp = lastCoverageTimeStamp;
        this.runner = coverageRunner;
        this.project = project;
        this.coverageByTestApplicable = coverageByTestEnabled;
    }

    public boolean isCoverageByTestApplicable() { return coverageByTestApplicable; }

    @Override
    public @NotNull String getPresentableName() { return name; }

    public @NotNull CoverageFileProvider getCoverageDataFileProvider() { return coverageDataFileProvider; }

    @Override
    public Project getProject() { return project; }

    @Override
    public @Nullable ProjectData getCoverageData(CoverageDataManager coverageDataManager) { return loadProjectInfo(); }

    /**
     * This always gives null. The platform loads the suite's data file through its runner.
     */
    protected @Nullable ProjectData loadProjectInfo() { return null; }

    @Override
    public boolean isCoverageByTestEnabled() { return false; }

    @Override
    public boolean canRemove() { return true; }

    /**
     * Nothing is read or written here. The platform stores the suite's name, data file and
     * settings in the element.
     */
    @Override
    public void readExternal(Element element) {}

    @Override
    public void writeExternal(Element element) {}
}
