// Stand-in for the IntelliJ Platform: the selected editor changed.
package com.intellij.openapi.fileEditor;

import java.util.EventObject;

public class FileEditorManagerEvent extends EventObject {
    private final FileEditor newEditor;

    public FileEditorManagerEvent(FileEditorManager source, FileEditor newEditor) {
        super(source);
        this.newEditor = newEditor;
    }

    public FileEditor getNewEditor() { return newEditor; }
}
