// Stand-in for the IntelliJ Platform: a table.
package com.intellij.ui.table;

import javax.swing.JTable;

public class JBTable extends JTable {
    public JBTable() {}

    protected java.awt.Color getHoveredRowBackground() { return null; }
}
