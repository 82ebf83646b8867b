// Stand-in for the IntelliJ Platform: an editor colour and font scheme.
package com.intellij.openapi.editor.colors;

public interface EditorColorsScheme {
    String getEditorFontName();

    int getEditorFontSize();

    default float getLineSpacing() { return 1.0f; }

    java.awt.Color getDefaultBackground();

    java.awt.Color getDefaultForeground();

    /** The scheme's own attributes for key; none are stored here. */
    default com.intellij.openapi.editor.markup.TextAttributes getAttributes(TextAttributesKey key) { return null; }

    /** The scheme's colour for key; every background-like key (documentation etc.) takes the editor background here. */
    default java.awt.Color getColor(ColorKey key) { return getDefaultBackground(); }

    default java.awt.Font getFont(EditorFontType type) {
        int style = type == EditorFontType.BOLD ? java.awt.Font.BOLD : type == EditorFontType.ITALIC ? java.awt.Font.ITALIC
                : type == EditorFontType.BOLD_ITALIC ? java.awt.Font.BOLD | java.awt.Font.ITALIC : java.awt.Font.PLAIN;
        return new java.awt.Font(getEditorFontName(), style, getEditorFontSize());
    }
}
