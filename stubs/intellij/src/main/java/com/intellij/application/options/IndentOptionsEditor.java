// Stand-in for the IntelliJ Platform: the indent options tab of a code style page.
package com.intellij.application.options;

import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import org.jetbrains.annotations.NotNull;

import javax.swing.JPanel;

public class IndentOptionsEditor {
    protected final JPanel myPanel = new JPanel();

    protected void addComponents() {}

    protected void add(javax.swing.JComponent component) { myPanel.add(component); }

    protected static boolean isFieldModified(javax.swing.JCheckBox checkBox, boolean value) { return checkBox.isSelected() != value; }

    /**
     * Always false here, and apply and reset do nothing; the platform edits tab and indent sizes.
     */
    public boolean isModified(CodeStyleSettings settings, CommonCodeStyleSettings.IndentOptions options) { return false; }

    public void apply(CodeStyleSettings settings, CommonCodeStyleSettings.IndentOptions options) {}

    public void reset(@NotNull CodeStyleSettings settings, @NotNull CommonCodeStyleSettings.IndentOptions options) {}

    public void setEnabled(boolean enabled) { myPanel.setEnabled(enabled); }
}
