// Stand-in for the IntelliJ Platform: an open project.
package com.intellij.openapi.project;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.vfs.VirtualFile;

public interface Project extends ComponentManager {
    String getName();
    String getBasePath();
    VirtualFile getBaseDir();
    boolean isOpen();
    boolean isInitialized();
}
