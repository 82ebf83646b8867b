// Stand-in for the IntelliJ Platform: finds a font that can show a character.
package com.intellij.openapi.editor.impl;

import java.awt.Font;
import java.awt.font.FontRenderContext;

public final class ComplementaryFontsRegistry {
    private ComplementaryFontsRegistry() {
    }

    // The default family when it can show the character, the logical Dialog font otherwise.
    public static FontInfo getFontAbleToDisplay(int codePoint, int size, int style, String defaultFontFamily, FontRenderContext context) {
        boolean canDisplay = new Font(defaultFontFamily, style, size).canDisplay(codePoint);
        return new FontInfo(canDisplay ? defaultFontFamily : Font.DIALOG, size, style, false, context);
    }
}
