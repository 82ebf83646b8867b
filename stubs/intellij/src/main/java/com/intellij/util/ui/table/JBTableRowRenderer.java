// Stand-in for the IntelliJ Platform: renders a whole table row as one component.
package com.intellij.util.ui.table;

import javax.swing.JComponent;
import javax.swing.JTable;

public interface JBTableRowRenderer {
    JComponent getRowRendererComponent(JTable table, int row, boolean selected, boolean focused);
}
