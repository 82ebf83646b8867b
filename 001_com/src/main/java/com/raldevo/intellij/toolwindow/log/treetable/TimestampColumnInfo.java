/*
 * Fills the timestamp column with the clock-time part of the log entry behind each row. An event
 * row reads its own entry. A frame row uses its first line and a line row uses its first event, so
 * the time shown is that of the first event beneath. Cumulative frame rows and rows with no lines
 * or events show nothing. Values are left-aligned, and borrowed values on frame and line rows are
 * greyed.
 */
package com.raldevo.intellij.toolwindow.log.treetable;

import com.raldevo.intellij.debugger.execution.ApexStackFrame;
import com.raldevo.intellij.debugger.execution.ApexStackFrameEvent;
import com.raldevo.intellij.debugger.execution.ApexStackFrameLine;
import com.raldevo.log.ApexLogEntry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColoredTableCellRenderer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.containers.ContainerUtil;

import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;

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
        // Sample text used for the column's preferred width, matching the hour, minute, second and
        // millisecond shape of the shown value.
        return "12:34:56.789";
    }

    @Override
    protected void customizeRenderer(@NotNull ColoredTableCellRenderer cellRenderer, @Nullable Object aItem, @Nullable String formattedValue) {
        // always left align
        cellRenderer.setTextAlign(SwingConstants.LEFT);

        // A null or empty value, from an empty row or a timestamp without a space, appends nothing
        // and leaves the cell blank.
        if (StringUtil.isNotEmpty(formattedValue)) {
            if (aItem instanceof ApexStackFrameEvent) {
                cellRenderer.append(formattedValue, SimpleTextAttributes.REGULAR_ATTRIBUTES);
            }
            else {
                cellRenderer.append(formattedValue, SimpleTextAttributes.GRAYED_ATTRIBUTES);
            }
        }
    }

    @Nullable
    @Override
    protected String valueOf(@NotNull DefaultMutableTreeNode treeNode, @NotNull LogTreeTableNodeData nodeData, @NotNull ApexStackFrame stackFrame) {
        if (nodeData instanceof ApexStackFrameCumulativeLimitUsageNodeData || nodeData instanceof ApexStackFrameCumulativeProfilingNodeData) {
            // don't show for cumulative node data
            return null;
        }

        // ContainerUtil.getFirstItem gives null for an empty list, so a frame without lines shows
        // no timestamp.
        ApexStackFrameLine firstChild = ContainerUtil.getFirstItem(stackFrame.getLines());
        if (firstChild != null) {
            return valueOf(treeNode, nodeData, firstChild);
        }

        return null;
    }

    @Nullable
    @Override
    protected String valueOf(@NotNull DefaultMutableTreeNode treeNode, @NotNull LogTreeTableNodeData nodeData, @NotNull ApexStackFrameLine stackFrameLine) {
        // The first event is used as the earliest one, so a line's timestamp is when it began, not
        // when it ended.
        ApexStackFrameEvent firstChild = ContainerUtil.getFirstItem(stackFrameLine.getEvents());
        if (firstChild != null) {
            return valueOf(treeNode, nodeData, firstChild);
        }

        return null;
    }

    @Nullable
    @Override
    protected String valueOf(@NotNull DefaultMutableTreeNode treeNode, @NotNull LogTreeTableNodeData nodeData, @NotNull ApexStackFrameEvent stackFrameEvent) {
        ApexLogEntry logEntry = stackFrameEvent.getLogEntry();
        String timestampWithNanos = logEntry.getTimestamp();
        // Keeps the text before the first space and drops the parenthesised nanosecond count that
        // the time-since-start column parses. With no space, StringUtil.substringBefore returns
        // null and the cell stays empty.
        return StringUtil.substringBefore(timestampWithNanos, " ");
    }

}
