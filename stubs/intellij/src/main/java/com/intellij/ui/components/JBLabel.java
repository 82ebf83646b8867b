// Stand-in for the IntelliJ Platform: the IDE label.
package com.intellij.ui.components;

import javax.swing.JLabel;

public class JBLabel extends JLabel {
    public JBLabel(String text) { super(text); }

    public JBLabel(String text, int horizontalAlignment) { super(text, horizontalAlignment); }
}
