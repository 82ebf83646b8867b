// Stand-in for the IntelliJ Platform: supplies editor tab titles.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public interface EditorTabTitleProvider {
    String getEditorTabTitle(Project project, VirtualFile file);
}
