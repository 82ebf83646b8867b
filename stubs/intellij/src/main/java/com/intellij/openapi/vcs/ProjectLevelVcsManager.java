// Stand-in for the IntelliJ Platform: the version control mappings of a project, kept in memory.
package com.intellij.openapi.vcs;

import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

public class ProjectLevelVcsManager {
    private static final ProjectLevelVcsManager INSTANCE = new ProjectLevelVcsManager();
    private List<VcsDirectoryMapping> mappings = new ArrayList<>();

    public static ProjectLevelVcsManager getInstance(Project project) { return INSTANCE; }

    public List<VcsDirectoryMapping> getDirectoryMappings() { return mappings; }

    public void setDirectoryMappings(List<VcsDirectoryMapping> mappings) { this.mappings = new ArrayList<>(mappings); }
}
