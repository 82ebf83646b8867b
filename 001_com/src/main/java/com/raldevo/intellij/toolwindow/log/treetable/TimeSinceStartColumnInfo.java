/*
 * Fills the time-since-start column by reading the elapsed nanoseconds stored in a log entry's
 * timestamp and showing them as whole milliseconds. Frames and lines carry no timestamp of their
 * own, so a frame defers to its first line and a line defers to its first event. Each row
 * therefore shows the time of the first event under it. Cumulative frame rows, and rows with no
 * lines or events, get null.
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

public class TimeSinceStartColumnInfo extends FormattableTreeTableColumnInfo {
    public static final TimeSinceStartColumnInfo INSTANCE = new TimeSinceStartColumnInfo();

    private TimeSinceStartColumnInfo() {
        super("Time Since Start");
    }

    @Nullable
    @Override
    public String getPreferredStringValue() {
        // Sample text used for the column's preferred width, so values up to nine digits fit.
        return "123456789";
    }

    @Override
    protected void customizeRenderer(@NotNull ColoredTableCellRenderer cellRenderer, @Nullable Object aItem, @Nullable String formattedValue) {
        // always right-align
        cellRenderer.setTextAlign(SwingConstants.RIGHT);

        // Event rows show their own time in regular text. Frame and line rows show a value taken
        // from a descendant event, so it is greyed. Null or empty values append nothing.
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
        // Cumulative limit-usage and profiling rows wrap a frame too, so they must be filtered out
        // here before the first-line lookup.
        if (nodeData instanceof ApexStackFrameCumulativeLimitUsageNodeData || nodeData instanceof ApexStackFrameCumulativeProfilingNodeData) {
            // don't show for cumulative node data
            return null;
        }

        // ContainerUtil.getFirstItem gives null for an empty list, so a frame without lines falls
        // through to null.
        ApexStackFrameLine firstChild = ContainerUtil.getFirstItem(stackFrame.getLines());
        if (firstChild != null) {
            return valueOf(treeNode, nodeData, firstChild);
        }

        return null;
    }

    @Nullable
    @Override
    protected String valueOf(@NotNull DefaultMutableTreeNode treeNode, @NotNull LogTreeTableNodeData nodeData, @NotNull ApexStackFrameLine stackFrameLine) {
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

        // get just the amount of nanos since log start
        String nanosSinceStart = StringUtil.substringBeforeLast(StringUtil.substringAfterLast(timestampWithNanos, "("), ")");
        long nanos = Long.parseLong(nanosSinceStart);
        // Divides as a double and truncates toward zero, so 1500000 ns gives 1 ms and 999999 ns
        // gives 0 ms. Only results of -1 or below give null, so -500000 ns still shows "0 ms".
        long formattedValue = (long) (nanos / 1000000.);
        return formattedValue > -1 ? formattedValue + " ms" : null;
    }

}
