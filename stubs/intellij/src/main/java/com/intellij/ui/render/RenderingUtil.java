// Stand-in for the IntelliJ Platform: cell colours for selected and unselected rows.
package com.intellij.ui.render;

import java.awt.Color;
import javax.swing.JTable;

public final class RenderingUtil {
    private RenderingUtil() {
    }

    public static Color getForeground(JTable table, boolean selected) { return selected ? table.getSelectionForeground() : table.getForeground(); }
    public static Color getBackground(JTable table, boolean selected) { return selected ? table.getSelectionBackground() : table.getBackground(); }
}
