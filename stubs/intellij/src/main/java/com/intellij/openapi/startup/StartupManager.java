// Stand-in for the IntelliJ Platform: runs work once a project is initialized.
package com.intellij.openapi.startup;

import com.intellij.openapi.project.Project;

public class StartupManager {
    private final Project project;

    private StartupManager(Project project) { this.project = project; }

    public static StartupManager getInstance(Project project) { return new StartupManager(project); }

    /** The launcher runs startup activities after the project is initialized, so the work runs now. */
    public void runWhenProjectIsInitialized(Runnable runnable) {
        if (!project.isDisposed()) runnable.run();
    }
}
