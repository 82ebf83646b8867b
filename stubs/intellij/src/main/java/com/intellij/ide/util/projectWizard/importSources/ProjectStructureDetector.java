// Stand-in for the IntelliJ Platform: finds content and source roots of one kind while importing a project from existing sources.
package com.intellij.ide.util.projectWizard.importSources;

import com.intellij.ide.util.importProject.ProjectDescriptor;

import java.io.File;
import java.util.Collection;
import java.util.List;

public abstract class ProjectStructureDetector {
    public enum DirectoryProcessingResult { PROCESS_CHILDREN, SKIP_CHILDREN }

    public abstract DirectoryProcessingResult detectRoots(File dir, File[] children, File base, List<DetectedProjectRoot> result);

    public void setupProjectStructure(Collection<DetectedProjectRoot> roots, ProjectDescriptor projectDescriptor, ProjectFromSourcesBuilder builder) {}
}
