// Stand-in for the IntelliJ Platform: a change applied to an editor when it is created.
package com.intellij.ui;

import com.intellij.openapi.editor.Editor;

public interface EditorCustomization {
    void customize(Editor editor);
}
