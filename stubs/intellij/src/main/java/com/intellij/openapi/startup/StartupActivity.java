// Stand-in for the IntelliJ Platform: runs when a project has been opened (extension com.intellij.postStartupActivity).
package com.intellij.openapi.startup;

import com.intellij.openapi.project.Project;

public interface StartupActivity {
    void runActivity(Project project);
}
