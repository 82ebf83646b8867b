// Stand-in for the IntelliJ Platform: a language's own code style options, kept in a CodeStyleSettings.
package com.intellij.psi.codeStyle;

import org.jetbrains.annotations.NotNull;

public abstract class CustomCodeStyleSettings implements Cloneable {
    private final String tagName;
    private final CodeStyleSettings container;

    protected CustomCodeStyleSettings(@NotNull String tagName, CodeStyleSettings container) {
        this.tagName = tagName;
        this.container = container;
    }
}
