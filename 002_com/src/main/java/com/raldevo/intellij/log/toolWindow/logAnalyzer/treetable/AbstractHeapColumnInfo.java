package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrame;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameEvent;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameLine;
import com.intellij.ui.ColoredTableCellRenderer;

import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Abstract base class for tree table column info classes that show the number of bytes used during a particular
 * period (e.g., per stack frame).
 */
public abstract class AbstractHeapColumnInfo extends FormattableTreeTableColumnInfo {
    /** {@inheritDoc} */
    protected AbstractHeapColumnInfo(@NotNull final String name) {
        super(name);
    }

    /** {@inheritDoc} */
    @Nullable
    @Override
    public String getPreferredStringValue() {
        // Sample text for sizing the column width; it fits an eight-digit byte count plus its
        // unit.
        return "10000000 bytes";
    }

    /** {@inheritDoc} */
    @Override
    protected void customizeRenderer(@NotNull final ColoredTableCellRenderer cellRenderer,
                                     @Nullable final Object value, @Nullable final String formattedValue) {
        // Right alignment lines up the digits; the superclass customization runs afterwards and
        // can still change the renderer.
        cellRenderer.setTextAlign(SwingConstants.RIGHT);
        super.customizeRenderer(cellRenderer, value, formattedValue);
    }

    /**
     * Returns a formatted string describing the number of bytes consumed on the heap during the given stack frame.
     *
     * @param treeNode The tree node with the results to process.
     * @param nodeData The tree node data to process.
     * @param stackFrame The stack frame to process.
     * @return The number of bytes used or {@code null}.
     */
    @Nullable
    @Override
    protected String valueOf(@NotNull final LogTreeTableNode<?, ?> treeNode, @NotNull final LogTreeTableNodeData<?> nodeData,
                             @NotNull final ApexStackFrame stackFrame) {
        // The root frame never shows a heap value. Cumulative limit-usage and profiling rows are
        // blank too.
        if (ApexStackFrame.isRootStackFrame(stackFrame)
                || nodeData instanceof ApexStackFrameCumulativeLimitUsageNodeData
                || nodeData instanceof ApexStackFrameCumulativeProfilingNodeData) {
            return null;
        }
        return formatBytesUsed(getBytesUsed(stackFrame));
    }

    /**
     * Returns the number of bytes used on the heap for the given stack frame.
     *
     * @param stackFrame The stack frame.
     * @return The number of bytes used.
     */
    public abstract long getBytesUsed(@NotNull final ApexStackFrame stackFrame);

    /**
     * Returns a formatted string describing the number of bytes consumed on the heap during the given stack frame line.
     *
     * @param treeNode The tree node with the results to process.
     * @param nodeData The tree node data to process.
     * @param stackFrameLine The stack frame line to process.
     * @return The number of bytes used or {@code null}.
     */
    @Nullable
    @Override
    protected String valueOf(@NotNull final LogTreeTableNode<?, ?> treeNode, @NotNull final LogTreeTableNodeData<?> nodeData,
                             @NotNull final ApexStackFrameLine stackFrameLine) {
        // A line inherits the root-frame exclusion from the frame that owns it.
        final ApexStackFrame stackFrame = stackFrameLine.getStackFrame();
        if (ApexStackFrame.isRootStackFrame(stackFrame)) {
            return null;
        }
        return formatBytesUsed(getBytesUsed(stackFrameLine));
    }

    /**
     * Returns the number of bytes used on the heap for the given stack frame line.
     *
     * @param stackFrameLine The stack frame line.
     * @return The number of bytes used.
     */
    public abstract long getBytesUsed(@NotNull final ApexStackFrameLine stackFrameLine);

    /**
     * Returns a formatted string describing the number of bytes consumed on the heap during the given stack frame event.
     *
     * @param treeNode The tree node with the results to process.
     * @param nodeData The tree node data to process.
     * @param stackFrameEvent The stack frame event to process.
     * @return The number of bytes used or {@code null}.
     */
    @Nullable
    @Override
    protected String valueOf(@NotNull final LogTreeTableNode<?, ?> treeNode, @NotNull final LogTreeTableNodeData<?> nodeData,
                             @NotNull final ApexStackFrameEvent stackFrameEvent) {
        final ApexStackFrame stackFrame = stackFrameEvent.getStackFrame();
        // An event shows the value of the frame it belongs to, with the same exclusions, rather
        // than a figure of its own. An event with no frame is blank.
        return (stackFrame != null) ? valueOf(treeNode, nodeData, stackFrame) : null;
    }

    @Nullable
    private String formatBytesUsed(final long bytesUsed) {
        // Unlike durations, zero bytes is the blank case here and negative values are still shown.
        // For example, 0 gives null and 512 gives "512 bytes".
        return (bytesUsed != 0) ? Long.toString(bytesUsed) + " bytes" : null;
    }
}
