// Stand-in for the IntelliJ Platform: the editor's color keys.
package com.intellij.openapi.editor.colors;

public interface EditorColors {
    ColorKey DOCUMENTATION_COLOR = ColorKey.createColorKey("DOCUMENTATION_COLOR");
}
