// Stand-in for the IntelliJ Platform: icon transformations.
package com.intellij.util;

import com.intellij.util.ui.EmptyIcon;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class IconUtil {
    /**
     * Blank 16x16 icons stand in for the add and remove icons, which the platform's IconUtil
     * returns as visible drawn icons.
     */
    private static final Icon ADD = EmptyIcon.create(16);
    private static final Icon REMOVE = EmptyIcon.create(16);

    private IconUtil() {
    }

    public static Icon getAddIcon() { return ADD; }
    public static Icon getRemoveIcon() { return REMOVE; }
    public static Icon getEmptyIcon(boolean showVisibility) { return EmptyIcon.create(16); }

    public static Icon scale(Icon icon, double scale) { return scale(icon, null, (float) scale); }

    public static Icon scale(Icon icon, Component ancestor, float scale) {
        int w = Math.max(1, Math.round(icon.getIconWidth() * scale));
        int h = Math.max(1, Math.round(icon.getIconHeight() * scale));
        return new Icon() {
            @Override
            public void paintIcon(Component c, Graphics g, int x, int y) {
                Graphics2D g2 = (Graphics2D) g.create(x, y, w, h);
                g2.scale(scale, scale);
                icon.paintIcon(c, g2, 0, 0);
                g2.dispose();
            }

            @Override public int getIconWidth() { return w; }
            @Override public int getIconHeight() { return h; }
        };
    }

    public static Icon colorize(Icon icon, Color color) { return colorize(icon, color, false); }

    // Paints every visible pixel of the icon in the given colour, keeping its alpha.
    public static Icon colorize(Icon icon, Color color, boolean keepGray) {
        int w = Math.max(1, icon.getIconWidth());
        int h = Math.max(1, icon.getIconHeight());
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        icon.paintIcon(null, g, 0, 0);
        g.dispose();
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                int alpha = image.getRGB(x, y) >>> 24;
                image.setRGB(x, y, alpha << 24 | color.getRGB() & 0xFFFFFF);
            }
        }
        return new ImageIcon(image);
    }
}
