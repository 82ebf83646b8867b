/*
 * Supplies right-aligned millisecond cells for a log tree table, and subclasses decide which
 * duration a stack frame, line or event reports. The log header row has no duration of its own, so
 * it sums the durations of its direct stack-frame children. Cumulative limit-usage and profiling
 * rows stay blank. Every value passes through one formatter that shows 0 and above as "N ms" and
 * turns negative values into an empty cell.
 */
package com.raldevo.intellij.toolwindow.log.treetable;

import com.raldevo.intellij.debugger.execution.ApexStackFrame;
import com.raldevo.intellij.debugger.execution.ApexStackFrameEvent;
import com.raldevo.intellij.debugger.execution.ApexStackFrameLine;
import com.raldevo.log.ApexLogHeader;
import com.intellij.ui.ColoredTableCellRenderer;

import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractDurationColumnInfo extends FormattableTreeTableColumnInfo {
  protected AbstractDurationColumnInfo(@NotNull final String name) {
    super(name);
  }

  @Override
  @Nullable
  public String getPreferredStringValue() {
    // Sample text for the widest expected value, which gives the table a width to size the column
    // by.
    return "10000 ms";
  }

  @Override
  protected void customizeRenderer(@NotNull final ColoredTableCellRenderer cellRenderer, @Nullable final Object value, @Nullable final String stringValue) {
    // Right alignment keeps the millisecond figures lined up across rows.
    cellRenderer.setTextAlign(SwingConstants.RIGHT);
    super.customizeRenderer(cellRenderer, value, stringValue);
  }

  @Nullable
  @Override
  protected String valueOf(@NotNull final DefaultMutableTreeNode treeNode, @NotNull final LogTreeTableNodeData nodeData, @NotNull final ApexLogHeader logHeader) {
    // Only direct children whose user object wraps an ApexStackFrame are counted, not deeper
    // descendants. For example, children of 120 ms and 30 ms give "150 ms", and a header with no
    // frame children gives "0 ms".
    long duration = 0;

    for (int i = 0; i < treeNode.getChildCount(); i++) {
      TreeNode childTreeNode = treeNode.getChildAt(i);
      if (childTreeNode instanceof DefaultMutableTreeNode) {
        Object childUserObject = ((DefaultMutableTreeNode) childTreeNode).getUserObject();
        if (childUserObject instanceof LogTreeTableNodeData) {
          Object childDelegate = ((LogTreeTableNodeData) childUserObject).getDelegate();
          if (childDelegate instanceof ApexStackFrame) {
            duration += ((ApexStackFrame) childDelegate).getDuration();
          }
        }
      }
    }

    return formatDuration(duration);
  }

  @Nullable
  @Override
  protected String valueOf(@NotNull final DefaultMutableTreeNode treeNode, @NotNull final LogTreeTableNodeData nodeData, @NotNull final ApexStackFrame stackFrame) {
    String value;

    // These rows wrap the same stack frame as the frame's own row, so they are blanked rather than
    // repeating its duration.
    if ((nodeData instanceof ApexStackFrameCumulativeLimitUsageNodeData) ||
      (nodeData instanceof ApexStackFrameCumulativeProfilingNodeData)) {
      value = null;
    }
    else {
      value = formatDuration(getDuration(stackFrame));
    }

    return value;
  }

  protected abstract long getDuration(@NotNull final ApexStackFrame stackFrame);

  @Nullable
  @Override
  protected String valueOf(@NotNull final DefaultMutableTreeNode treeNode, @NotNull final LogTreeTableNodeData nodeData, @NotNull final ApexStackFrameLine stackFrameLine) {
    return formatDuration(getDuration(stackFrameLine));
  }

  protected abstract long getDuration(@NotNull final ApexStackFrameLine stackFrameLine);

  @Nullable
  @Override
  protected String valueOf(@NotNull final DefaultMutableTreeNode treeNode, @NotNull final LogTreeTableNodeData nodeData, @NotNull final ApexStackFrameEvent stackFrameEvent) {
    return formatDuration(getDuration(stackFrameEvent));
  }

  protected abstract long getDuration(@NotNull final ApexStackFrameEvent stackFrameEvent);

  @Nullable
  private String formatDuration(final long duration) {
    String value;

    // Any negative value, such as -1, yields null and a blank cell, while 0 still renders as "0
    // ms".
    if (duration > -1) {
      value = duration + " ms";
    }
    else {
      value = null;
    }

    return value;
  }
}
