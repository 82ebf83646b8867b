// Stand-in for the IntelliJ Platform: style of a text fragment in a renderer.
package com.intellij.ui;

import java.awt.Color;
import java.awt.Font;

public final class SimpleTextAttributes {
    public static final SimpleTextAttributes REGULAR_ATTRIBUTES = new SimpleTextAttributes(Font.PLAIN, null);
    public static final SimpleTextAttributes GRAY_ATTRIBUTES = new SimpleTextAttributes(Font.PLAIN, Color.GRAY);
    public static final SimpleTextAttributes GRAY_ITALIC_ATTRIBUTES = new SimpleTextAttributes(Font.ITALIC, Color.GRAY);
    public static final SimpleTextAttributes ERROR_ATTRIBUTES = new SimpleTextAttributes(Font.PLAIN, Color.RED);
    public static final SimpleTextAttributes SYNTHETIC_ATTRIBUTES = new SimpleTextAttributes(Font.PLAIN, Color.BLUE);
    public static final int STYLE_PLAIN = Font.PLAIN;
    public static final SimpleTextAttributes REGULAR_BOLD_ATTRIBUTES = new SimpleTextAttributes(Font.BOLD, null);
    public static final SimpleTextAttributes GRAYED_ATTRIBUTES = new SimpleTextAttributes(Font.PLAIN, Color.GRAY);
    public static final SimpleTextAttributes DARK_TEXT = new SimpleTextAttributes(Font.PLAIN, Color.DARK_GRAY);
    public static final SimpleTextAttributes GRAYED_ITALIC_ATTRIBUTES = new SimpleTextAttributes(Font.ITALIC, Color.GRAY);
    public static final SimpleTextAttributes REGULAR_ITALIC_ATTRIBUTES = new SimpleTextAttributes(Font.ITALIC, null);
    /**
     * This is plain blue here, while the platform's link attributes also underline the text.
     */
    public static final SimpleTextAttributes LINK_ATTRIBUTES = new SimpleTextAttributes(Font.PLAIN, Color.BLUE);

    public static SimpleTextAttributes merge(SimpleTextAttributes base, SimpleTextAttributes overlay) {
        return new SimpleTextAttributes(base.style | overlay.style, overlay.foreground != null ? overlay.foreground : base.foreground);
    }

    private final int style;
    private final Color foreground;

    public SimpleTextAttributes(int style, Color foreground) {
        this.style = style;
        this.foreground = foreground;
    }

    public int getStyle() { return style; }

    /**
     * Only style and foreground are kept, so the background and wave colour are dropped here,
     * while the platform class carries them into the derived attributes.
     */
    public SimpleTextAttributes derive(int style, Color foreground, Color background, Color waveColor) {
        return new SimpleTextAttributes(style == -1 ? this.style : style, foreground != null ? foreground : this.foreground);
    }

    public Color getFgColor() { return foreground; }
}
