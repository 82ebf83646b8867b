// Stand-in for the IntelliJ Platform: listener for files opened in editors and the selected editor.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.messages.Topic;

import java.util.EventListener;

public interface FileEditorManagerListener extends EventListener {
    /**
     * The FileEditorManager stub opens and closes files without publishing to this topic.
     */
    Topic<FileEditorManagerListener> FILE_EDITOR_MANAGER = new Topic<>("File editor events", FileEditorManagerListener.class);

    default void fileOpenedSync(FileEditorManager source, VirtualFile file, Pair<FileEditor[], FileEditorProvider[]> editorsWithProviders) {}

    default void selectionChanged(FileEditorManagerEvent event) {}

    default void fileOpened(FileEditorManager source, VirtualFile file) {}

    default void fileClosed(FileEditorManager source, VirtualFile file) {}
}
