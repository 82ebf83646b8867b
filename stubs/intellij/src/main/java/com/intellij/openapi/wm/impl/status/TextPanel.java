// Stand-in for the IntelliJ Platform: the text label of a status bar widget.
package com.intellij.openapi.wm.impl.status;

import javax.swing.JLabel;

public class TextPanel extends JLabel {
    /** A text panel with an icon before the text and arrows after it. */
    public static class WithIconAndArrows extends TextPanel {
    }
}
