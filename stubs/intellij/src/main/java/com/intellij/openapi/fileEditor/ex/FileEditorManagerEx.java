// Stand-in for the IntelliJ Platform: file editor manager members for the host.
package com.intellij.openapi.fileEditor.ex;

import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.impl.EditorWindow;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.project.Project;

public class FileEditorManagerEx extends FileEditorManager {
    public static FileEditorManagerEx getInstanceEx(Project project) { return (FileEditorManagerEx) getInstance(project); }

    public FileEditor[] getAllEditors() { return openEditors.toArray(new FileEditor[0]); }

    public void refreshIcons() {}

    /** The stand-in has one editor window holding every open file. */
    public EditorWindow[] getWindows() { return new EditorWindow[]{new EditorWindow(this)}; }

    public void closeFile(VirtualFile file, EditorWindow window) { closeFile(file); }
}
