// Stand-in for the IntelliJ Platform (Maven plugin): the pom.xml files a project imports, kept in memory.
package org.jetbrains.idea.maven.project;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;

public class MavenProjectsManager {
    private static final MavenProjectsManager INSTANCE = new MavenProjectsManager();
    private final List<VirtualFile> projectsFiles = new ArrayList<>();

    public static MavenProjectsManager getInstance(Project project) { return INSTANCE; }

    public List<VirtualFile> getProjectsFiles() { return projectsFiles; }

    public void removeManagedFiles(List<VirtualFile> files) { projectsFiles.removeAll(files); }
}
