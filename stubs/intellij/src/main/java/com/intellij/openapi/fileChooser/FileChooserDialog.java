// Stand-in for the IntelliJ Platform: a dialog that lets the user pick files.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public interface FileChooserDialog {
    VirtualFile[] choose(Project project, VirtualFile... toSelect);
}
