// Stand-in for the IntelliJ Platform: the platform's text editor (its modified mark follows the document).
package com.intellij.openapi.fileEditor.impl.text;

import com.intellij.openapi.fileEditor.TextEditor;

public abstract class TextEditorImpl implements TextEditor {
    public void updateModifiedProperty() {}
}
