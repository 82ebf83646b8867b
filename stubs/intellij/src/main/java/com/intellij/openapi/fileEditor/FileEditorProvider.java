// Stand-in for the IntelliJ Platform: creates editors for the files it accepts.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public interface FileEditorProvider {
    boolean accept(Project project, VirtualFile file);

    FileEditor createEditor(Project project, VirtualFile file);

    String getEditorTypeId();

    default FileEditorPolicy getPolicy() { return FileEditorPolicy.NONE; }
}
