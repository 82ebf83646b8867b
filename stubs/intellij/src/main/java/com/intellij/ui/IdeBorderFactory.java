// Stand-in for the IntelliJ Platform: titled borders.
package com.intellij.ui;

import java.awt.Insets;
import javax.swing.BorderFactory;
import javax.swing.border.Border;

public final class IdeBorderFactory {
    private IdeBorderFactory() {
    }

    /**
     * withIndent is ignored here, while the platform factory uses it to indent the content under
     * the title.
     */
    public static Border createTitledBorder(String title, boolean withIndent, Insets insets) {
        return BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right), BorderFactory.createTitledBorder(title));
    }
}
