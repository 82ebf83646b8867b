/*
 * Shows each row's time since the log began, in whole milliseconds, read from the number in
 * parentheses at the end of the first event's timestamp. Frame rows use the first event of their
 * first line and line rows use their first event, and both render grayed. Event rows render in
 * regular text, right-aligned. Cumulative limit-usage and profiling rows stay blank.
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

public class TimeSinceStartColumnInfo extends FormattableTreeTableColumnInfo {
    public static final TimeSinceStartColumnInfo INSTANCE = new TimeSinceStartColumnInfo();

    private TimeSinceStartColumnInfo() {
        super("Time Since Start");
    }

    @Nullable
    @Override
    public String getPreferredStringValue() {
        // Nine-digit sample text for the column's preferred width.
        return "123456789";
    }

    @Override
    protected void customizeRenderer(@NotNull ColoredTableCellRenderer cellRenderer, @Nullable Object value, @Nullable String cellValue) {
        cellRenderer.setTextAlign(SwingConstants.RIGHT);
        // A null value from the valueOf chain appends nothing, leaving the cell empty.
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
        // A frame with no lines yields null.
        return stackFrameLine != null ? valueOf(treeNode, nodeData, stackFrameLine) : null;
    }

    @Nullable
    @Override
    protected String valueOf(@NotNull LogTreeTableNode<?, ?> treeNode, @NotNull LogTreeTableNodeData<?> nodeData, @NotNull ApexStackFrameLine stackFrameLine) {
        ApexStackFrameEvent stackFrameEntry = ContainerUtil.getFirstItem(stackFrameLine.getEvents());
        // A line with no events yields null.
        return stackFrameEntry != null ? valueOf(treeNode, nodeData, stackFrameEntry) : null;
    }

    @Nullable
    @Override
    protected String valueOf(@NotNull LogTreeTableNode<?, ?> treeNode, @NotNull LogTreeTableNodeData<?> nodeData, @NotNull ApexStackFrameEvent stackFrameEvent) {
        // Truncate it to ms rather than ns.
        long timeSinceStartInMs = (long) ((double) Long.parseLong(StringUtil.substringBeforeLast(StringUtil.substringAfterLast(stackFrameEvent.getLogEntry().getTimestamp(), "("), ")")) / 1000000D);
        // A negative result gives null, so the cell stays empty.
        return timeSinceStartInMs > -1 ? (timeSinceStartInMs + " ms") : null;
    }
}
