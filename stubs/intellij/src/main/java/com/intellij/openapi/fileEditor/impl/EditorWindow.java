// Stand-in for the IntelliJ Platform: a window (tab group) of open file editors.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.fileEditor.FileEditorManager;

import java.util.Arrays;

public class EditorWindow {
    private final FileEditorManager manager;

    public EditorWindow(FileEditorManager manager) { this.manager = manager; }

    public EditorWithProviderComposite[] getEditors() {
        return Arrays.stream(manager.getOpenFiles()).map(EditorWithProviderComposite::new).toArray(EditorWithProviderComposite[]::new);
    }
}
