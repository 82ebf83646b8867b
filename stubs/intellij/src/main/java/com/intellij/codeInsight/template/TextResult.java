// Stand-in for the IntelliJ Platform: a plain text template result.
package com.intellij.codeInsight.template;

import org.jetbrains.annotations.NotNull;

public class TextResult implements Result {
    private final String text;

    public TextResult(@NotNull String text) { this.text = text; }

    public @NotNull String getText() { return text; }

    @Override
    public String toString() { return text; }
}
