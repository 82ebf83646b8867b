// Stand-in for the IntelliJ Platform: a font of a given family, size and style.
package com.intellij.openapi.editor.impl;

import java.awt.Font;
import java.awt.font.FontRenderContext;

public class FontInfo {
    private final Font font;

    public FontInfo(String familyName, int size, int style, boolean useLigatures, FontRenderContext fontRenderContext) {
        font = new Font(familyName, style, size);
    }

    public Font getFont() { return font; }

    public int getSize() { return font.getSize(); }

    @Override
    public boolean equals(Object o) { return o instanceof FontInfo && font.equals(((FontInfo) o).font); }

    @Override
    public int hashCode() { return font.hashCode(); }
}
