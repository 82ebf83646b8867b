/*
 * Builds a plain AWT font from the name and size of the IDE's global editor color scheme, so other
 * components can match the editor's font.
 */
package com.raldevo.intellij.util;

import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.colors.EditorColorsScheme;

import java.awt.Font;

import org.jetbrains.annotations.NotNull;

public final class RaldeVoUIUtil {

    private RaldeVoUIUtil() {
    }

    @NotNull
    public static Font getEditorFont() {
        final EditorColorsScheme activeColorsScheme = EditorColorsManager.getInstance().getGlobalScheme();
        return new Font(activeColorsScheme.getEditorFontName(), Font.PLAIN, activeColorsScheme.getEditorFontSize());
    }
}
