// Stand-in for the IntelliJ Platform: finds the open projects a file belongs to.
package com.intellij.openapi.project;

import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ProjectLocator {
    private static final ProjectLocator INSTANCE = new ProjectLocator();

    public static ProjectLocator getInstance() { return INSTANCE; }

    public Collection<Project> getProjectsForFile(VirtualFile file) {
        List<Project> result = new ArrayList<>();
        for (Project project : ProjectManager.getInstance().getOpenProjects()) {
            String base = project.getBasePath();
            // Only base-path prefixes count here; the platform checks each project's file index.
            if (base != null && (file.getPath().equals(base) || file.getPath().startsWith(base + File.separator))) result.add(project);
        }
        return result;
    }
}
