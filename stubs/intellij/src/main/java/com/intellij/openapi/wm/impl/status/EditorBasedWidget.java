// Stand-in for the IntelliJ Platform: a status bar widget that follows the selected editor of a project.
package com.intellij.openapi.wm.impl.status;

import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.StatusBarWidget;

public abstract class EditorBasedWidget implements StatusBarWidget, FileEditorManagerListener {
    private final Project project;

    protected EditorBasedWidget(Project project) { this.project = project; }

    protected final Project getProject() { return project; }

    protected VirtualFile getSelectedFile() {
        VirtualFile[] files = FileEditorManager.getInstance(project).getSelectedFiles();
        return files.length > 0 ? files[0] : null;
    }
}
