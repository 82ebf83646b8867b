// Stand-in for the IntelliJ Platform: paints its icons in a row.
package com.intellij.ui;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;

public class RowIcon implements com.intellij.ui.icons.RowIcon {
    private final Icon[] icons;

    public RowIcon(int iconCount) { this.icons = new Icon[iconCount]; }

    public RowIcon(Icon... icons) { this.icons = icons.clone(); }

    @Override public int getIconCount() { return icons.length; }
    @Override public Icon getIcon(int index) { return icons[index]; }
    @Override public void setIcon(Icon icon, int index) { icons[index] = icon; }

    public void setIcon(Icon icon, int index, int hShift, int vShift) { setIcon(icon, index); }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        for (Icon icon : icons) {
            if (icon == null) continue;
            icon.paintIcon(c, g, x, y);
            x += icon.getIconWidth();
        }
    }

    @Override
    public int getIconWidth() {
        int width = 0;
        for (Icon icon : icons) if (icon != null) width += icon.getIconWidth();
        return width;
    }

    @Override
    public int getIconHeight() {
        int height = 0;
        for (Icon icon : icons) if (icon != null) height = Math.max(height, icon.getIconHeight());
        return height;
    }
}
