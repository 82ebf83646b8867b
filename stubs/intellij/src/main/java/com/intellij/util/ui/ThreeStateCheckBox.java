// Stand-in for the IntelliJ Platform: a check box that can also be in a "don't care" state.
package com.intellij.util.ui;

import javax.swing.JCheckBox;

public class ThreeStateCheckBox extends JCheckBox {
    public enum State { SELECTED, NOT_SELECTED, DONT_CARE }
}
