// Stand-in for the IntelliJ Platform: asks whether a folder is a module source root.
package com.intellij.ide.projectView.impl;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VirtualFile;

public class ProjectRootsUtil {
    public static boolean isSourceRoot(VirtualFile directory, Project project) {
        for (Module module : ModuleManager.getInstance(project).getModules()) {
            for (VirtualFile root : ModuleRootManager.getInstance(module).getSourceRoots()) if (root.equals(directory)) return true;
        }
        return false;
    }
}
