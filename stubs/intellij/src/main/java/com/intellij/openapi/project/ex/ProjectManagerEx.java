// Stand-in for the IntelliJ Platform: project manager members for the host.
package com.intellij.openapi.project.ex;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;

public class ProjectManagerEx extends ProjectManager {
    public static ProjectManagerEx getInstanceEx() { return (ProjectManagerEx) getInstance(); }

    public boolean isProjectOpened(Project project) { return openProjects.contains(project); }

    public boolean isDefaultProjectInitialized() { return false; }
}
