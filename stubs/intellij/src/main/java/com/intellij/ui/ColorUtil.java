// Stand-in for the IntelliJ Platform: colour arithmetic.
package com.intellij.ui;

import java.awt.Color;

public final class ColorUtil {
    private ColorUtil() {
    }

    public static boolean isDark(Color c) { return (c.getRed() * 299 + c.getGreen() * 587 + c.getBlue() * 114) / 1000 < 128; }
    public static String toHex(Color c) { return String.format("%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue()); }
    public static Color brighter(Color c, int steps) { return shift(c, Math.pow(1.1, steps)); }
    public static Color darker(Color c, int steps) { return shift(c, Math.pow(0.9, steps)); }

    private static Color shift(Color c, double factor) {
        return new Color(clamp(c.getRed() * factor), clamp(c.getGreen() * factor), clamp(c.getBlue() * factor), c.getAlpha());
    }

    private static int clamp(double v) { return (int) Math.max(0, Math.min(255, Math.round(v))); }
}
