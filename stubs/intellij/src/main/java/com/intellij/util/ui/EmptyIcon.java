// Stand-in for the IntelliJ Platform: a blank icon of a given size.
package com.intellij.util.ui;

import java.awt.Component;
import java.awt.Graphics;
import javax.swing.Icon;

public class EmptyIcon implements Icon {
    private final int width;
    private final int height;

    private EmptyIcon(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The size is used as given; the platform's EmptyIcon scales it for HiDPI displays.
     */
    public static EmptyIcon create(int size) { return new EmptyIcon(size, size); }
    public static EmptyIcon create(Icon base) { return new EmptyIcon(base.getIconWidth(), base.getIconHeight()); }

    @Override public void paintIcon(Component c, Graphics g, int x, int y) { }
    @Override public int getIconWidth() { return width; }
    @Override public int getIconHeight() { return height; }
}
