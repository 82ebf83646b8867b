package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrame;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameEvent;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameLine;
import com.raldevo.intellij.log.model.ApexLogHeader;
import com.intellij.ui.ColoredTableCellRenderer;

import javax.swing.SwingConstants;
import javax.swing.tree.TreeNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Abstract base class for tree table column info classes that show the time elapsed during a period (e.g.,
 * per stack frame).
 */
public abstract class AbstractDurationColumnInfo extends FormattableTreeTableColumnInfo {
    /** {@inheritDoc} */
    protected AbstractDurationColumnInfo(@NotNull final String name) {
        super(name);
    }

    /** {@inheritDoc} */
    @Nullable
    @Override
    public String getPreferredStringValue() {
        // Sample text for sizing the column width; it only needs to be as wide as a five-digit
        // millisecond value plus its unit.
        return "10000 ms";
    }

    /** {@inheritDoc} */
    @Override
    protected void customizeRenderer(@NotNull final ColoredTableCellRenderer cellRenderer,
                                     @Nullable final Object value, @Nullable final String formattedValue) {
        // Right alignment lines up the digits of numbers in the column. It is set before
        // delegating, so anything the superclass sets on the renderer applies afterwards.
        cellRenderer.setTextAlign(SwingConstants.RIGHT);
        super.customizeRenderer(cellRenderer, value, formattedValue);
    }

    /**
     * Returns a formatted string describing the cumulative execution time of all child stack frames of the
     * given log header (i.e., the root stack frame).
     *
     * @param treeNode The tree node with the results to process.
     * @param nodeData The tree node data with the results to process.
     * @param logHeader The Apex log header to process.
     * @return The cumulative execution time or {@code null}.
     */
    @Nullable
    @Override
    protected String valueOf(@NotNull final LogTreeTableNode<?, ?> treeNode, @NotNull final LogTreeTableNodeData<?> nodeData,
                                        @NotNull final ApexLogHeader logHeader) {
        // Sums only the direct children whose delegate is a stack frame; lines, events and other
        // nodes add nothing. With no such children the cell reads "0 ms", not blank. For example,
        // child frames of 12 and 30 ms give "42 ms".
        long cumulativeTime = 0;
        for (int i = 0; i < treeNode.getChildCount(); i++) {
            final TreeNode child = treeNode.getChildAt(i);
            if (child instanceof LogTreeTableNode) {
                final Object childNodeData = ((LogTreeTableNode) child).getDelegate();
                if (childNodeData instanceof ApexStackFrame) {
                    cumulativeTime += ((ApexStackFrame) childNodeData).getDuration();
                }
            }
        }
        return formatDuration(cumulativeTime);
    }

    /**
     * Returns a formatted string describing the time elapsed during the given stack frame.
     *
     * @param treeNode The tree node with the results to process.
     * @param nodeData The tree node data to process.
     * @param stackFrame The stack frame to process.
     * @return The cumulative execution time or {@code null}.
     */
    @Nullable
    @Override
    protected String valueOf(@NotNull final LogTreeTableNode<?, ?> treeNode, @NotNull final LogTreeTableNodeData<?> nodeData,
                             @NotNull final ApexStackFrame stackFrame) {
        // Cumulative limit-usage and profiling rows leave this column blank, even though they wrap
        // a stack frame.
        if (nodeData instanceof ApexStackFrameCumulativeLimitUsageNodeData
                || nodeData instanceof ApexStackFrameCumulativeProfilingNodeData) {
            return null;
        }
        return formatDuration(getDuration(stackFrame));
    }

    /**
     * Returns the time elapsed during the entire invocation of the given stack frame.
     *
     * @param stackFrame The stack frame.
     * @return The time elapsed.
     */
    public abstract long getDuration(@NotNull final ApexStackFrame stackFrame);

    /**
     * Returns a formatted string describing the time elapsed during the given stack frame line.
     *
     * @param treeNode The tree node with the results to process.
     * @param nodeData The tree node data to process.
     * @param stackFrameLine The stack frame line to process.
     * @return The cumulative execution time or {@code null}.
     */
    @Nullable
    @Override
    protected String valueOf(@NotNull final LogTreeTableNode<?, ?> treeNode, @NotNull final LogTreeTableNodeData<?> nodeData,
                             @NotNull final ApexStackFrameLine stackFrameLine) {
        return formatDuration(getDuration(stackFrameLine));
    }

    /**
     * Returns the time elapsed during the given stack frame line.
     *
     * @param stackFrameLine The stack frame line.
     * @return The time elapsed.
     */
    public abstract long getDuration(@NotNull final ApexStackFrameLine stackFrameLine);

    /**
     * Returns a formatted string describing the time elapsed during the given stack frame event.
     *
     * @param treeNode The tree node with the results to process.
     * @param nodeData The tree node data to process.
     * @param stackFrameEvent The stack frame event to process.
     * @return The cumulative execution time or {@code null}.
     */
    @Nullable
    @Override
    protected String valueOf(@NotNull final LogTreeTableNode<?, ?> treeNode, @NotNull final LogTreeTableNodeData<?> nodeData,
                             @NotNull final ApexStackFrameEvent stackFrameEvent) {
        return formatDuration(getDuration(stackFrameEvent));
    }

    /**
     * Returns the time elapsed during processing of the given stack frame event.
     *
     * @param stackFrameEvent The stack frame event.
     * @return The time elapsed.
     */
    public abstract long getDuration(@NotNull final ApexStackFrameEvent stackFrameEvent);

    @Nullable
    private String formatDuration(final long duration) {
        // A negative duration means no value, so the cell is blank; zero is still shown. For
        // example, -1 gives null and 0 gives "0 ms".
        return (duration > -1) ? duration + " ms" : null;
    }
}
