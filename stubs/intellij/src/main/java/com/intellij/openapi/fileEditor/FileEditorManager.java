// Stand-in for the IntelliJ Platform: the files open in a project's editors (no editor windows: opened files are only recorded).
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class FileEditorManager {
    private static final Key<FileEditorManager> KEY = Key.create("FileEditorManager");
    protected final List<FileEditor> openEditors = new ArrayList<>();

    public static synchronized FileEditorManager getInstance(Project project) {
        FileEditorManager manager = project.getUserData(KEY);
        if (manager == null) project.putUserData(KEY, manager = new FileEditorManagerEx());
        return manager;
    }

    /**
     * Opening publishes no FileEditorManagerListener events here and ignores focusEditor; the
     * platform notifies listeners of the opened file and of the selection change.
     */
    public FileEditor[] openFile(VirtualFile file, boolean focusEditor) {
        FileEditor editor = getSelectedEditor(file);
        if (editor == null) {
            JPanel component = new JPanel();
            editor = new Opened(file, component);
        }
        openEditors.remove(editor);
        openEditors.add(editor);
        return new FileEditor[]{editor};
    }

    public FileEditor[] openFile(VirtualFile file, boolean focusEditor, boolean searchForOpen) { return openFile(file, focusEditor); }

    public FileEditor getSelectedEditor() { return openEditors.isEmpty() ? null : openEditors.get(openEditors.size() - 1); }

    public FileEditor getSelectedEditor(VirtualFile file) {
        for (FileEditor editor : openEditors) if (file.equals(editor.getFile())) return editor;
        return null;
    }

    public VirtualFile[] getSelectedFiles() {
        FileEditor selected = getSelectedEditor();
        return selected == null ? VirtualFile.EMPTY_ARRAY : new VirtualFile[]{selected.getFile()};
    }

    /**
     * Always null in this stub; the platform gives the Editor of the selected text editor.
     */
    public Editor getSelectedTextEditor() { return null; }

    /** Opens the descriptor's file; there are no text editors here, so no editor is returned. */
    public Editor openTextEditor(OpenFileDescriptor descriptor, boolean focusEditor) {
        openFile(descriptor.getFile(), focusEditor);
        return null;
    }

    /** The open editors of the file; the stand-in's editors come from no provider. */
    public Pair<FileEditor[], FileEditorProvider[]> getEditorsWithProviders(VirtualFile file) {
        FileEditor editor = getSelectedEditor(file);
        return Pair.create(editor == null ? new FileEditor[0] : new FileEditor[]{editor}, new FileEditorProvider[0]);
    }

    /**
     * Does nothing here; the platform switches the file's tab to that provider's editor.
     */
    public void setSelectedEditor(VirtualFile file, String fileEditorProviderId) {}

    public FileEditor[] getEditors(VirtualFile file) { return getEditorsWithProviders(file).getFirst(); }

    public VirtualFile[] getOpenFiles() {
        VirtualFile[] files = new VirtualFile[openEditors.size()];
        for (int i = 0; i < files.length; i++) files[i] = openEditors.get(i).getFile();
        return files;
    }

    /**
     * The file is dropped without events or disposing its editor; the platform fires fileClosed.
     */
    public void closeFile(VirtualFile file) { openEditors.removeIf(editor -> file.equals(editor.getFile())); }

    private static final class Opened extends UserDataHolderBase implements FileEditor {
        private final VirtualFile file;
        private final JComponent component;

        Opened(VirtualFile file, JComponent component) {
            this.file = file;
            this.component = component;
        }

        @Override public JComponent getComponent() { return component; }

        @Override public VirtualFile getFile() { return file; }
    }
}
