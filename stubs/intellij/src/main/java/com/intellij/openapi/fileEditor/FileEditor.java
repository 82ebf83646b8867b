// Stand-in for the IntelliJ Platform: an editor of one file.
package com.intellij.openapi.fileEditor;

import com.intellij.codeHighlighting.BackgroundEditorHighlighter;
import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.vfs.VirtualFile;

import java.beans.PropertyChangeListener;
import javax.swing.JComponent;

public interface FileEditor extends UserDataHolder, Disposable {
    JComponent getComponent();

    default JComponent getPreferredFocusedComponent() { return getComponent(); }

    default VirtualFile getFile() { return null; }

    /** The editor's tab name. */
    default String getName() { return ""; }

    default java.util.List<VirtualFile> getFilesToRefresh() { return getFile() == null ? java.util.List.of() : java.util.List.of(getFile()); }

    default FileEditorState getState(FileEditorStateLevel level) { return null; }

    default void setState(FileEditorState state) {}

    default void setState(FileEditorState state, boolean exactState) { setState(state); }

    /**
     * isModified and isValid get fixed defaults here (false and true); the platform's interface
     * leaves both for each editor to implement.
     */
    default boolean isModified() { return false; }

    default boolean isValid() { return true; }

    default void selectNotify() {}

    default void deselectNotify() {}

    default void addPropertyChangeListener(PropertyChangeListener listener) {}

    default void removePropertyChangeListener(PropertyChangeListener listener) {}

    default BackgroundEditorHighlighter getBackgroundHighlighter() { return null; }

    default FileEditorLocation getCurrentLocation() { return null; }

    default StructureViewBuilder getStructureViewBuilder() { return null; }

    @Override default void dispose() {}
}
