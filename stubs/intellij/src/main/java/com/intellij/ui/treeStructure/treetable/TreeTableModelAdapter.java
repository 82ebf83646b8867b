// Stand-in for the IntelliJ Platform: the table model a tree table shows its tree through.
package com.intellij.ui.treeStructure.treetable;

import javax.swing.table.AbstractTableModel;

public abstract class TreeTableModelAdapter extends AbstractTableModel {
}
