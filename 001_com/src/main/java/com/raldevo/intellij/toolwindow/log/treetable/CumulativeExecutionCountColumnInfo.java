/*
 * Singleton column for the log tree table that shows how many times a cumulative profiling entry
 * executed, as a right-aligned plain number. The shared base class calls valueOf and
 * customizeRenderer to produce and draw the cell text.
 */
package com.raldevo.intellij.toolwindow.log.treetable;

import com.raldevo.intellij.debugger.execution.ApexCumulativeProfilingResourceInfo;
import com.intellij.ui.ColoredTableCellRenderer;

import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CumulativeExecutionCountColumnInfo extends FormattableTreeTableColumnInfo {

    /**
     * Shared single instance; the constructor is private, so every table uses this one object.
     */
    public static final CumulativeExecutionCountColumnInfo INSTANCE = new CumulativeExecutionCountColumnInfo();

    private CumulativeExecutionCountColumnInfo() {
        super("Execution Count");
    }

    @Override
    @Nullable
    public String getPreferredStringValue() {
        // Ten-digit sample text used to size the column, so counts of that width fit without
        // clipping.
        return "1234567890";
    }

    @Override
    protected void customizeRenderer(@NotNull ColoredTableCellRenderer cellRenderer, @Nullable Object profilingResourceInfo, @Nullable String fontStyle) {
        // Right alignment keeps the digits of counts with different lengths lined up.
        cellRenderer.setTextAlign(SwingConstants.RIGHT);
        super.customizeRenderer(cellRenderer, profilingResourceInfo, fontStyle);
    }

    @Override
    @Nullable
    protected String valueOf(@NotNull DefaultMutableTreeNode treeNode, @NotNull LogTreeTableNodeData nodeData, @NotNull ApexCumulativeProfilingResourceInfo profilingResourceInfo) {
        // The count is shown as plain decimal with no unit and no filtering, so 42 becomes "42"
        // and even a negative count is printed as is, unlike the duration column.
        return String.valueOf(profilingResourceInfo.getCount());
    }
}
