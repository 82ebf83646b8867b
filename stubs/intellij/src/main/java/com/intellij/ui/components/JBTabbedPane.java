// Stand-in for the IntelliJ Platform: a tabbed pane.
package com.intellij.ui.components;

import java.awt.Insets;
import javax.swing.JTabbedPane;

public class JBTabbedPane extends JTabbedPane {
    public void setTabComponentInsets(Insets insets) {}
}
