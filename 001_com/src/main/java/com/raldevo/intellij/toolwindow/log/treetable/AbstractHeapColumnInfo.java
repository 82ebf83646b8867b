/*
 * Supplies right-aligned byte-count cells for a log tree table, and subclasses decide which heap
 * figure a stack frame or line reports. Root frames and the cumulative limit-usage and profiling
 * rows stay blank, and an event shows whatever its owning frame would show. Zero is treated as no
 * data and left blank.
 */
package com.raldevo.intellij.toolwindow.log.treetable;

import com.raldevo.intellij.debugger.execution.ApexStackFrame;
import com.raldevo.intellij.debugger.execution.ApexStackFrameEvent;
import com.raldevo.intellij.debugger.execution.ApexStackFrameLine;
import com.intellij.ui.ColoredTableCellRenderer;

import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractHeapColumnInfo extends FormattableTreeTableColumnInfo {
  protected AbstractHeapColumnInfo(@NotNull final String name) {
    super(name);
  }

  @Override
  @Nullable
  public String getPreferredStringValue() {
    return "10000000 bytes";
  }

  @Override
  protected void customizeRenderer(@NotNull final ColoredTableCellRenderer cellRenderer, @Nullable final Object value, @Nullable final String stringValue) {
    cellRenderer.setTextAlign(SwingConstants.RIGHT);
    super.customizeRenderer(cellRenderer, value, stringValue);
  }

  @Nullable
  @Override
  protected String valueOf(@NotNull final DefaultMutableTreeNode treeNode, @NotNull final LogTreeTableNodeData nodeData, @NotNull final ApexStackFrame stackFrame) {
    String value;

    // The cumulative rows wrap the frame they summarise, so without this check they would repeat
    // its heap figure.
    if (ApexStackFrame.isRootStackFrame(stackFrame) ||
      (nodeData instanceof ApexStackFrameCumulativeLimitUsageNodeData) ||
      (nodeData instanceof ApexStackFrameCumulativeProfilingNodeData)) {
      value = null;
    }
    else {
      value = formatBytesUsed(getBytesUsed(stackFrame));
    }

    return value;
  }

  protected abstract long getBytesUsed(@NotNull final ApexStackFrame stackFrame);

  @Nullable
  @Override
  protected String valueOf(@NotNull final DefaultMutableTreeNode treeNode, @NotNull final LogTreeTableNodeData nodeData, @NotNull final ApexStackFrameLine stackFrameLine) {
    // A line is blanked when its owning frame is the root, matching the frame rule above.
    return ApexStackFrame.isRootStackFrame(stackFrameLine.getStackFrame()) ? null : formatBytesUsed(getBytesUsed(stackFrameLine));
  }

  protected abstract long getBytesUsed(@NotNull final ApexStackFrameLine stackFrameLine);

  @Nullable
  @Override
  protected String valueOf(@NotNull final DefaultMutableTreeNode treeNode, @NotNull final LogTreeTableNodeData nodeData, @NotNull final ApexStackFrameEvent stackFrameEvent) {
    String value;

    ApexStackFrame stackFrame = stackFrameEvent.getStackFrame();
    if (stackFrame != null) {
      // Events have no heap figure of their own. The frame overload runs with this event's node
      // data, so a root frame still yields null, and an event without a frame is blank.
      value = valueOf(treeNode, nodeData, stackFrame);
    }
    else {
      value = null;
    }

    return value;
  }

  @Nullable
  private String formatBytesUsed(final long bytesUsed) {
    // Negative values are still printed, for example "-512 bytes", whereas the duration columns
    // drop them.
    return bytesUsed != 0 ? bytesUsed + " bytes" : null;
  }
}
