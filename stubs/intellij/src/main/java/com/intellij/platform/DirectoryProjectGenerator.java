// Stand-in for the IntelliJ Platform: creates a new project in a folder.
package com.intellij.platform;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.Icon;

public interface DirectoryProjectGenerator<T> {
    String getName();

    Icon getIcon();

    void generateProject(Project project, VirtualFile baseDir, T settings, Module module);
}
