// Stand-in for the IntelliJ Platform: turns soft wraps on or off (editors here do not wrap).
package com.intellij.ui;

import com.intellij.openapi.editor.Editor;

public final class SoftWrapsEditorCustomization implements EditorCustomization {
    public static final SoftWrapsEditorCustomization ENABLED = new SoftWrapsEditorCustomization();

    private SoftWrapsEditorCustomization() {
    }

    @Override
    public void customize(Editor editor) { }
}
