// Stand-in for the IntelliJ Platform: something that shows text fragments in several styles.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public interface ColoredTextContainer {
    void append(@NotNull String fragment, @NotNull SimpleTextAttributes attributes);

    void setIcon(Icon icon);
}
