// Stand-in for the IntelliJ Platform: a component whose label column can be aligned to an anchor.
package com.intellij.ui;

import javax.swing.JComponent;

public interface PanelWithAnchor {
    JComponent getAnchor();

    void setAnchor(JComponent anchor);
}
