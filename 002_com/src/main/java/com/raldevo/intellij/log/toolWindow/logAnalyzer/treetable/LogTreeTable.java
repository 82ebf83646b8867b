/*
 * A tree table for browsing parsed Apex logs, built over a LogTreeTableModel made from the project
 * and a configuration. It allows a single selection, keeps the columns in a fixed order, and draws
 * String cells in the editor font. Sorting goes through a LogTreeTableRowSorter that sortBy
 * installs the first time it is needed, and setModel carries that sorter across a model swap.
 * setModel also makes rows taller when the editor font needs more room. Speed search matches each
 * row on its presentable text followed by its column values.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.common.ui.MultiFontCellRenderer;
import com.raldevo.intellij.util.IcUiUtil;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.TreeTableSpeedSearch;
import com.intellij.ui.dualView.TreeTableView;
import com.intellij.ui.treeStructure.treetable.TreeTableModel;
import com.intellij.util.ui.ColumnInfo;

import java.util.Objects;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LogTreeTable extends TreeTableView {
    public LogTreeTable(@NotNull Project project, @NotNull LogTreeTableConfiguration configuration) {
        super(new LogTreeTableModel(project, configuration));

        setMaxItemsForSizeCalculation(1);

        setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

        getTableHeader().setReorderingAllowed(false);

        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Only cells whose column class is String use this renderer; other column classes keep the
        // default renderers.
        setDefaultRenderer(String.class, new MultiFontCellRenderer(IcUiUtil.getEditorFont()));

        // Speed search matches against the node's presentable text and its column values
        new TreeTableSpeedSearch(this, treePath -> convertPath((TreePath)treePath));
    }

    /**
     * Finds the position of the given column by equals among the model's column infos and sorts on
     * it descending, because false means not ascending. If no sorter of this kind is installed
     * yet, one is created and set first. If the column is not found, or the model is not a
     * LogTreeTableModel, the sorter is still installed but nothing is sorted.
     */
    public void sortBy(@NotNull LogTreeTableColumnInfo sortColumnInfo) {
        RowSorter sorter = this.getRowSorter();
        if (!(sorter instanceof LogTreeTableRowSorter)) {
            sorter = new LogTreeTableRowSorter(this);
            this.setRowSorter(sorter);
        }
        LogTreeTableRowSorter logSorter = (LogTreeTableRowSorter)sorter;

        TreeTableModel model = this.getTableModel();
        if (model instanceof LogTreeTableModel) {
            ColumnInfo[] columnInfos = ((LogTreeTableModel)model).getColumnInfos();
            for (int i = 0; i < columnInfos.length; i++) {
                ColumnInfo column = columnInfos[i];
                if (Objects.equals(column, sortColumnInfo)) {
                    logSorter.setSortOrder(i, false);
                    return;
                }
            }
        }
    }

    @Override
    public void setModel(TreeTableModel model) {
        // The sorter is read before super.setModel and set again afterwards, so a
        // LogTreeTableRowSorter that was in place before the model change is still in place after
        // it. Sorters of other types are not put back.
        RowSorter sorter = this.getRowSorter();
        super.setModel(model);
        if (sorter instanceof LogTreeTableRowSorter) {
            this.setRowSorter(sorter);
        }

        //Start sizing Stuff
        int currentRowHeight = this.getRowHeight();

        // Do this to try and scale the rows for other fonts
        int globalEditorFontSize = this.getFont().getSize();
        int currentEditorFontSize = IcUiUtil.getEditorFont().getSize();
        // The padding the current row height adds to the table font is kept and added to the
        // editor font size. Example: row height 20, table font 12 and editor font 14 give a
        // padding of 8 and a new height of 22, so the height is set to 22; with an editor font of
        // 10 the result is 18, so the height stays at 20. Rows only grow here.
        int rowHeightDiff = currentRowHeight - globalEditorFontSize;

        int newRowHeight;
        if (rowHeightDiff > 0) {
            newRowHeight = currentEditorFontSize + rowHeightDiff;
        } else {
            newRowHeight = currentEditorFontSize;
        }

        if (newRowHeight > currentRowHeight) {
            this.setRowHeight(newRowHeight);
        }
    }

    /**
     * Builds the speed search text for a path: the presentable text, then every non-null column
     * value of the last node, each after a space. It returns null when nothing was added, for
     * example when the node is not a DefaultMutableTreeNode or its user object is not
     * LogTreeTableNodeData.
     */
    @Nullable
    private String convertPath(@NotNull TreePath treePath) {
        String result = "";

        Object lastPathComponent = treePath.getLastPathComponent();
        if (lastPathComponent instanceof DefaultMutableTreeNode) {

            DefaultMutableTreeNode node = (DefaultMutableTreeNode)lastPathComponent;
            Object userObject = node.getUserObject();
            if (userObject instanceof LogTreeTableNodeData) {
                LogTreeTableNodeData nodeData = (LogTreeTableNodeData)userObject;
                ItemPresentation itemPresentation = nodeData.getPresentation();
                if (itemPresentation != null) {
                    result += itemPresentation.getPresentableText();
                }

                // Get the values of the columns
                TreeTableModel model = getTableModel();
                if (model != null) {
                    int columnCount = getColumnCount();

                    for(int col = 0; col < columnCount; ++col) {
                        Object value = model.getValueAt(lastPathComponent, col);
                        if (value != null) {
                            result = result + " " + value;
                        }
                    }
                }
            }
        }

        return StringUtil.isNotEmpty(result) ? result : null;
    }
}
