// Stand-in for the IntelliJ Platform: one parameter name hint shown in the editor.
package com.intellij.codeInsight.hints;

import org.jetbrains.annotations.NotNull;

public final class InlayInfo {
    private final String text;
    private final int offset;

    public InlayInfo(@NotNull String text, int offset) {
        this.text = text;
        this.offset = offset;
    }

    public @NotNull String getText() { return text; }

    public int getOffset() { return offset; }
}
