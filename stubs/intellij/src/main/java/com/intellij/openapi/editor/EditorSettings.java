// Stand-in for the IntelliJ Platform: per-editor display settings.
package com.intellij.openapi.editor;

public interface EditorSettings {
    void setWheelFontChangeEnabled(boolean enabled);

    void setLineNumbersShown(boolean shown);
}
