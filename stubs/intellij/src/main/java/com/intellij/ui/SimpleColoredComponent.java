// Stand-in for the IntelliJ Platform: a component that shows text fragments in several styles.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;
import javax.swing.JComponent;

public class SimpleColoredComponent extends JComponent {
    private final StringBuilder text = new StringBuilder();
    private Icon icon;

    public void append(@NotNull String fragment) { text.append(fragment); }

    /**
     * The attributes are dropped, and nothing is painted because paintComponent is not overridden,
     * while the platform component draws each fragment in its own style.
     */
    public void append(@NotNull String fragment, @NotNull SimpleTextAttributes attributes) { text.append(fragment); }

    public void append(@NotNull String fragment, @NotNull SimpleTextAttributes attributes, boolean isMainText) { text.append(fragment); }

    public void clear() {
        text.setLength(0);
        icon = null;
    }

    public void setIcon(Icon icon) { this.icon = icon; }

    public Icon getIcon() { return icon; }

    public void setTextAlign(int align) {}

    public CharSequence getCharSequence(boolean mainOnly) { return text; }

    @Override
    public String toString() { return text.toString(); }
}
