// Stand-in for the IntelliJ Platform: what the new project/module wizard knows so far.
package com.intellij.ide.util.projectWizard;

import com.intellij.openapi.project.Project;

public class WizardContext {
    private final Project project;
    private final String projectFileDirectory;

    public WizardContext(Project project, String projectFileDirectory) {
        this.project = project;
        this.projectFileDirectory = projectFileDirectory;
    }

    /** The project a module is added to; null while a new project is created. */
    public Project getProject() { return project; }

    public boolean isCreatingNewProject() { return project == null; }

    public String getProjectFileDirectory() { return projectFileDirectory; }
}
