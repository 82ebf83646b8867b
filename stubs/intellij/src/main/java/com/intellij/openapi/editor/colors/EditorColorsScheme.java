// Stand-in for the IntelliJ Platform: an editor colour and font scheme.
package com.intellij.openapi.editor.colors;

public interface EditorColorsScheme {
    String getEditorFontName();

    int getEditorFontSize();

    java.awt.Color getDefaultBackground();

    java.awt.Color getDefaultForeground();
}
