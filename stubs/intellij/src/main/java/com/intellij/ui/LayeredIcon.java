// Stand-in for the IntelliJ Platform: icons painted on top of each other.
package com.intellij.ui;

import java.awt.Component;
import java.awt.Graphics;
import javax.swing.Icon;

public class LayeredIcon implements Icon {
    private final Icon[] layers;

    public LayeredIcon(int layerCount) { layers = new Icon[layerCount]; }

    public void setIcon(Icon icon, int layer) { layers[layer] = icon; }

    /**
     * The shifts are ignored here, so this layer is painted at the same origin as the others,
     * while the platform class offsets it by them.
     */
    public void setIcon(Icon icon, int layer, int hShift, int vShift) { layers[layer] = icon; }

    @Override public void paintIcon(Component c, Graphics g, int x, int y) {
        for (Icon layer : layers) if (layer != null) layer.paintIcon(c, g, x, y);
    }

    @Override public int getIconWidth() {
        int width = 0;
        for (Icon layer : layers) if (layer != null) width = Math.max(width, layer.getIconWidth());
        return width;
    }

    @Override public int getIconHeight() {
        int height = 0;
        for (Icon layer : layers) if (layer != null) height = Math.max(height, layer.getIconHeight());
        return height;
    }
}
