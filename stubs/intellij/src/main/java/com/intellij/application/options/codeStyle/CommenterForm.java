// Stand-in for the IntelliJ Platform: the comment code style options.
package com.intellij.application.options.codeStyle;

import com.intellij.lang.Language;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class CommenterForm {
    private final JPanel panel = new JPanel();

    public CommenterForm(@NotNull Language language) {}

    public @NotNull JComponent getCommenterPanel() { return panel; }

    /**
     * Always false here; the platform form edits comment options.
     */
    public boolean isModified(@NotNull CodeStyleSettings settings) { return false; }

    public void apply(@NotNull CodeStyleSettings settings) {}

    public void reset(@NotNull CodeStyleSettings settings) {}
}
