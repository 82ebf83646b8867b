// Stand-in for the IntelliJ Platform: highlighting styles shared by all languages.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.colors.TextAttributesKey;

public final class HighlighterColors {
    public static final TextAttributesKey BAD_CHARACTER = TextAttributesKey.createTextAttributesKey("BAD_CHARACTER");

    private HighlighterColors() {}
}
