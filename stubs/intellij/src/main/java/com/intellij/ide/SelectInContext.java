// Stand-in for the IntelliJ Platform: what "Select In" was invoked on.
package com.intellij.ide;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public interface SelectInContext {
    Project getProject();

    VirtualFile getVirtualFile();
}
