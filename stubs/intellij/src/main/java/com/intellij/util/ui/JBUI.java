// Stand-in for the IntelliJ Platform: UI sizes, borders and theme colours (no HiDPI scaling here).
package com.intellij.util.ui;

import java.awt.Color;
import java.awt.Dimension;
import javax.swing.BorderFactory;
import javax.swing.border.Border;

public final class JBUI {
    private JBUI() {
    }

    public static JBInsets emptyInsets() { return new JBInsets(0, 0, 0, 0); }
    public static JBInsets insets(int top, int left, int bottom, int right) { return new JBInsets(top, left, bottom, right); }
    public static Dimension size(int width, int height) { return new Dimension(width, height); }

    public static final class Borders {
        private Borders() {
        }

        public static Border empty() { return BorderFactory.createEmptyBorder(); }
        public static Border empty(int topAndBottom, int leftAndRight) { return empty(topAndBottom, leftAndRight, topAndBottom, leftAndRight); }
        public static Border empty(int top, int left, int bottom, int right) { return BorderFactory.createEmptyBorder(top, left, bottom, right); }
    }

    public static final class CurrentTheme {
        private CurrentTheme() {
        }

        public static final class Link {
            private Link() {
            }

            public static final class Foreground {
                /**
                 * This is one fixed colour here, while the platform takes this colour from the
                 * current theme, so there it changes when the theme does.
                 */
                public static final Color ENABLED = new Color(0x2470B3);

                private Foreground() {
                }
            }
        }
    }
}
