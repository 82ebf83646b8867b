// Stand-in for the IntelliJ Platform: gives the current editor scheme (a monospaced 13 pt font here).
package com.intellij.openapi.editor.colors;

public class EditorColorsManager {
    private static final EditorColorsManager INSTANCE = new EditorColorsManager();
    /**
     * Fixed values, used for every UI theme, while the platform's schemes follow user settings and
     * theme.
     */
    private final EditorColorsScheme globalScheme = new EditorColorsScheme() {
        @Override public String getEditorFontName() { return "Monospaced"; }
        @Override public int getEditorFontSize() { return 13; }
        @Override public java.awt.Color getDefaultBackground() { return java.awt.Color.WHITE; }
        @Override public java.awt.Color getDefaultForeground() { return java.awt.Color.BLACK; }
    };

    public static EditorColorsManager getInstance() { return INSTANCE; }

    public EditorColorsScheme getGlobalScheme() { return globalScheme; }

    public EditorColorsScheme getSchemeForCurrentUITheme() { return globalScheme; }
}
