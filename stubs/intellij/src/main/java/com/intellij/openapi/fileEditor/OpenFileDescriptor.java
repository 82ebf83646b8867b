// Stand-in for the IntelliJ Platform: a place in a file to navigate to.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class OpenFileDescriptor {
    private final Project project;
    private final VirtualFile file;

    /**
     * Offset, line and column are dropped in this stub; the platform places the caret there on
     * navigate.
     */
    public OpenFileDescriptor(Project project, VirtualFile file, int offset) {
        this.project = project;
        this.file = file;
    }

    public OpenFileDescriptor(Project project, VirtualFile file, int line, int column) { this(project, file, 0); }

    public VirtualFile getFile() { return file; }

    public OpenFileDescriptor setScrollType(com.intellij.openapi.editor.ScrollType scrollType) { return this; }

    public void navigate(boolean requestFocus) { FileEditorManager.getInstance(project).openFile(file, requestFocus); }
}
