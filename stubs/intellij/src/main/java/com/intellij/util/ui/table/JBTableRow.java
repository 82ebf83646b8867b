// Stand-in for the IntelliJ Platform: the values of one table row being edited, by column.
package com.intellij.util.ui.table;

@FunctionalInterface
public interface JBTableRow {
    Object getValueAt(int column);
}
