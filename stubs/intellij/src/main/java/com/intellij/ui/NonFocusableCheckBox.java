// Stand-in for the IntelliJ Platform: a check box that does not take keyboard focus.
package com.intellij.ui;

import javax.swing.JCheckBox;

public class NonFocusableCheckBox extends JCheckBox {
    public NonFocusableCheckBox() { setFocusable(false); }
}
