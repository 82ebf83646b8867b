// Stand-in for the IntelliJ Platform: a table.
package com.intellij.ui.table;

import javax.swing.JTable;

public class JBTable extends JTable {
    /** How many rows are measured when sizing columns (all are here). */
    public void setMaxItemsForSizeCalculation(int count) {}

    public JBTable() {}

    protected java.awt.Color getHoveredRowBackground() { return null; }
}
