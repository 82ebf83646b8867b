// Stand-in for the IntelliJ Platform: the IDE fonts.
package com.intellij.util.ui;

import java.awt.Font;
import javax.swing.UIManager;

public final class JBFont {
    private JBFont() {
    }

    public static Font regular() {
        Font font = UIManager.getFont("Label.font");
        return font != null ? font : new Font(Font.DIALOG, Font.PLAIN, 13);
    }
}
