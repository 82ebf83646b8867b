/*
 * Singleton column for the log tree table that shows a cumulative profiling entry's total duration
 * as right-aligned text in milliseconds. The shared base class calls valueOf and customizeRenderer
 * to produce and draw the cell text.
 */
package com.raldevo.intellij.toolwindow.log.treetable;

import com.raldevo.intellij.debugger.execution.ApexCumulativeProfilingResourceInfo;
import com.intellij.ui.ColoredTableCellRenderer;

import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CumulativeDurationColumnInfo extends FormattableTreeTableColumnInfo {

    /**
     * Shared single instance; the constructor is private, so every table uses this one object.
     */
    public static final CumulativeDurationColumnInfo INSTANCE = new CumulativeDurationColumnInfo();

    private CumulativeDurationColumnInfo() {
        super("Total Duration");
    }

    @Override
    @Nullable
    public String getPreferredStringValue() {
        // Sample text used to size the column, wide enough for durations up to five digits plus
        // the unit.
        return "10000 ms";
    }

    @Override
    protected void customizeRenderer(@NotNull ColoredTableCellRenderer cellRenderer, @Nullable Object profilingResourceInfo, @Nullable String fontStyle) {
        // Alignment is set before delegating, so the base class renders the text right-aligned,
        // lining up numbers of different widths.
        cellRenderer.setTextAlign(SwingConstants.RIGHT);
        super.customizeRenderer(cellRenderer, profilingResourceInfo, fontStyle);
    }

    @Override
    @Nullable
    protected String valueOf(@NotNull DefaultMutableTreeNode treeNode, @NotNull LogTreeTableNodeData nodeData, @NotNull ApexCumulativeProfilingResourceInfo profilingResourceInfo) {
        return formatDuration(profilingResourceInfo.getDuration());
    }

    @Nullable
    private String formatDuration(long duration) {
        // Negative durations produce no text. For example, 250 gives "250 ms" and 0 gives "0 ms",
        // while -1 gives null.
        if (duration > -1) {
            return duration + " ms";
        }
        return null;
    }
}
