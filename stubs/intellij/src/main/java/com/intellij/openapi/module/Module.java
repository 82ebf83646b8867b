// Stand-in for the IntelliJ Platform: a module of a project.
package com.intellij.openapi.module;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public interface Module extends ComponentManager {
    Module[] EMPTY_ARRAY = new Module[0];

    String getName();
    Project getProject();
    String getModuleTypeName();

    String getModuleFilePath();

    VirtualFile getModuleFile();
}
