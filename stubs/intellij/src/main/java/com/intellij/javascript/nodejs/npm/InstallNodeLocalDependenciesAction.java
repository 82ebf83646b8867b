// Stand-in for the IntelliJ Platform: runs "npm install" for a package.json (the host has no Node.js support).
package com.intellij.javascript.nodejs.npm;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public final class InstallNodeLocalDependenciesAction {
    private InstallNodeLocalDependenciesAction() {}

    public static void runAndShowConsole(Project project, VirtualFile packageJsonFile) {}
}
