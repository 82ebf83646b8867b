// Stand-in for the IntelliJ Platform: a file editor showing text in an Editor.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Editor;

public interface TextEditor extends NavigatableFileEditor {
    Editor getEditor();
}
