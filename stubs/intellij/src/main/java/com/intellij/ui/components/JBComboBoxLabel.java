// Stand-in for the IntelliJ Platform: a label drawn like a combo box.
package com.intellij.ui.components;

import javax.swing.JLabel;

public class JBComboBoxLabel extends JLabel {
    public void setSelectionIcon() {}

    public void setRegularIcon() {}
}
