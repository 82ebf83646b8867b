// Stand-in for the IntelliJ Platform: a colour with a dark-theme variant (the light one is used here).
package com.intellij.ui;

import java.awt.Color;

public class JBColor extends Color {
    public static final JBColor BLUE = new JBColor(Color.BLUE, new Color(0x589DF6));
    public static final JBColor DARK_GRAY = new JBColor(Color.DARK_GRAY, Color.LIGHT_GRAY);
    public static final JBColor GRAY = new JBColor(Color.GRAY, Color.GRAY);
    public static final JBColor WHITE = new JBColor(Color.WHITE, Color.BLACK);
    public static final JBColor YELLOW = new JBColor(Color.YELLOW, new Color(0x8A8A00));
    public static final JBColor lightGray = new JBColor(Color.LIGHT_GRAY, Color.GRAY);

    public JBColor(Color regular, Color dark) { super(regular.getRGB(), true); }
}
