// Stand-in for the IntelliJ Platform: insets (no HiDPI scaling here).
package com.intellij.util.ui;

import java.awt.Insets;

public class JBInsets extends Insets {
    public JBInsets(int top, int left, int bottom, int right) { super(top, left, bottom, right); }

    public static JBInsets create(int topBottom, int leftRight) { return new JBInsets(topBottom, leftRight, topBottom, leftRight); }
}
