// Stand-in for the IntelliJ Platform: Swing helpers.
package com.intellij.ui;

import javax.swing.JTextField;

public final class GuiUtils {
    private GuiUtils() {
    }

    public static JTextField createUndoableTextField() { return new JTextField(); }
}
