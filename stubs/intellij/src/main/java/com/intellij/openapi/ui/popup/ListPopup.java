// Stand-in for the IntelliJ Platform: a popup that shows a list of actions or items.
package com.intellij.openapi.ui.popup;

import javax.swing.JComponent;

public interface ListPopup extends JBPopup {
    JComponent getContent();
}
