/*
 * Shows the clock time of a row's first log event, which is the part of that event's timestamp
 * before the first space. Frame rows use the first event of their first line and line rows use
 * their first event, and both render grayed. Event rows render in regular text. Cumulative
 * limit-usage and profiling rows are left blank.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrame;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameEvent;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameLine;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColoredTableCellRenderer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.containers.ContainerUtil;

import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TimestampColumnInfo extends FormattableTreeTableColumnInfo {
    public static final TimestampColumnInfo INSTANCE = new TimestampColumnInfo();

    private TimestampColumnInfo() {
        super("Timestamp");
    }

    @Nullable
    @Override
    public String getPreferredStringValue() {
        // Max length of log entry timestamp.
        return "12:34:56.789";
    }

    @Override
    protected void customizeRenderer(@NotNull ColoredTableCellRenderer cellRenderer, @Nullable Object value, @Nullable String cellValue) {
        // Left-aligned, unlike the right-aligned time-since-start column.
        cellRenderer.setTextAlign(SwingConstants.LEFT);
        if (StringUtil.isNotEmpty(cellValue)) {
            cellRenderer.append(cellValue, value instanceof ApexStackFrameEvent ? SimpleTextAttributes.REGULAR_ATTRIBUTES : SimpleTextAttributes.GRAYED_ATTRIBUTES);
        }
    }

    @Nullable
    @Override
    protected String valueOf(@NotNull LogTreeTableNode<?, ?> treeNode, @NotNull LogTreeTableNodeData<?> nodeData, @NotNull ApexStackFrame stackFrame) {
        if (nodeData instanceof ApexStackFrameCumulativeLimitUsageNodeData || nodeData instanceof ApexStackFrameCumulativeProfilingNodeData) {
            return null;
        }
        ApexStackFrameLine stackFrameLine = ContainerUtil.getFirstItem(stackFrame.getLines());
        // A frame with no lines, or a line with no events, yields null and an empty cell.
        return stackFrameLine != null ? valueOf(treeNode, nodeData, stackFrameLine) : null;
    }

    @Nullable
    @Override
    protected String valueOf(@NotNull LogTreeTableNode<?, ?> treeNode, @NotNull LogTreeTableNodeData<?> nodeData, @NotNull ApexStackFrameLine stackFrameLine) {
        ApexStackFrameEvent stackFrameEntry = ContainerUtil.getFirstItem(stackFrameLine.getEvents());
        return stackFrameEntry != null ? valueOf(treeNode, nodeData, stackFrameEntry) : null;
    }

    @Nullable
    @Override
    protected String valueOf(@NotNull LogTreeTableNode<?, ?> treeNode, @NotNull LogTreeTableNodeData<?> nodeData, @NotNull ApexStackFrameEvent stackFrameEvent) {
        // Keeps the text before the first space, so '12:34:56.789 (2500000)' gives '12:34:56.789',
        // the same shape as the sample width above.
        return StringUtil.substringBefore(stackFrameEvent.getLogEntry().getTimestamp(), " ");
    }
}
