/*
 * Renders one governor limit per column as right-aligned "used/max" text. Stack frames and stack
 * frame lines supply their usage through getLimitUsage with the column's limit name, and stack
 * frame events reuse their frame's value. Root frames and cumulative limit or profiling nodes show
 * nothing, and zero usage is hidden. A cell is grayed when its figure is a rollup or when it
 * belongs to an event outside a code unit frame.
 */
package com.raldevo.intellij.toolwindow.log.treetable;

import com.raldevo.intellij.debugger.execution.ApexStackFrame;
import com.raldevo.intellij.debugger.execution.ApexStackFrameEvent;
import com.raldevo.intellij.debugger.execution.ApexStackFrameLine;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColoredTableCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("WeakerAccess")
public class LimitUsageColumnInfo extends FormattableTreeTableColumnInfo {

  /**
   * Each constant pairs a column header with the limit key passed to getLimitUsage and
   * isLimitUsageRollup.
   */
  public final static LimitUsageColumnInfo SOQL_INSTANCE = new LimitUsageColumnInfo("SOQL Queries", "SOQL");
  public final static LimitUsageColumnInfo SOQL_ROWS_INSTANCE = new LimitUsageColumnInfo("SOQL Rows", "SOQL_ROWS");
  public final static LimitUsageColumnInfo AGGS_INSTANCE = new LimitUsageColumnInfo("Aggregations", "AGGS");
  public final static LimitUsageColumnInfo DML_INSTANCE = new LimitUsageColumnInfo("DML Statements", "DML");
  public final static LimitUsageColumnInfo DML_ROWS_INSTANCE = new LimitUsageColumnInfo("DML Rows", "DML_ROWS");

  private final String limitName;

  private LimitUsageColumnInfo(@NotNull String name, @NotNull String limitName) {
    super(name);
    this.limitName = limitName;
  }

  @Nullable
  @Override
  public String getPreferredStringValue() {
    // Sample of the widest expected value: five digits on each side of the slash.
    return "12345/12345";
  }

  @Override
  protected void customizeRenderer(@NotNull ColoredTableCellRenderer cellRenderer, @Nullable Object nodeDelegate, @Nullable String columnLabel) {
    // Right alignment gives figures of different widths a shared right edge.
    cellRenderer.setTextAlign(SwingConstants.RIGHT);

    if (StringUtil.isNotEmpty(columnLabel)) {
      // Grayed when a frame or line reports a rollup for this limit, or when an event has no frame
      // or its frame's invokable type is not CODE_UNIT; otherwise regular.
      cellRenderer.append(columnLabel, ((nodeDelegate instanceof ApexStackFrame && ((ApexStackFrame)nodeDelegate).isLimitUsageRollup(limitName)) ||
          (nodeDelegate instanceof ApexStackFrameLine && ((ApexStackFrameLine)nodeDelegate).isLimitUsageRollup(limitName)) ||
          (nodeDelegate instanceof ApexStackFrameEvent && (((ApexStackFrameEvent) nodeDelegate).getStackFrame() == null ||
              ((ApexStackFrameEvent)nodeDelegate).getStackFrame().getInvokableType() != ApexStackFrame.InvokableType.CODE_UNIT))) ?
          SimpleTextAttributes.GRAYED_ATTRIBUTES : SimpleTextAttributes.REGULAR_ATTRIBUTES);
    }
  }

  @Override
  protected @Nullable String valueOf(@NotNull DefaultMutableTreeNode treeNode, @NotNull LogTreeTableNodeData nodeData, @NotNull ApexStackFrame stackFrame) {
    // Root frames and cumulative limit or profiling nodes get an empty cell.
    if(!ApexStackFrame.isRootStackFrame(stackFrame) && !(nodeData instanceof ApexStackFrameCumulativeLimitUsageNodeData) &&
        !(nodeData instanceof ApexStackFrameCumulativeProfilingNodeData)) {
      // The second argument is true for every frame except a root code unit frame.
      Pair<Integer, Integer> usage = stackFrame.getLimitUsage(limitName, !stackFrame.isRootCodeUnitStackFrame());
      if (usage != null) {
        return formatLimitUsage(usage.getFirst(), usage.getSecond());
      }
    }
    return null;
  }

  @Override
  protected @Nullable String valueOf(@NotNull DefaultMutableTreeNode treeNode, @NotNull LogTreeTableNodeData nodeData, @NotNull ApexStackFrameLine stackFrameLine) {
    if(!ApexStackFrame.isRootStackFrame(stackFrameLine.getStackFrame())) {
      // Lines always pass true, unlike frames.
      Pair<Integer, Integer> usage = stackFrameLine.getLimitUsage(limitName, true);
      if (usage != null) {
        return formatLimitUsage(usage.getFirst(), usage.getSecond());
      }
    }
    return null;
  }

  @Override
  protected @Nullable String valueOf(@NotNull DefaultMutableTreeNode treeNode, @NotNull LogTreeTableNodeData nodeData, @NotNull ApexStackFrameEvent stackFrameEvent) {
    ApexStackFrame stackFrame = stackFrameEvent.getStackFrame();
    if (stackFrame != null) {
      // The same nodeData is passed on, so the root and cumulative checks of the frame overload
      // still apply.
      return valueOf(treeNode, nodeData, stackFrame);
    }
    return null;
  }

  private @Nullable String formatLimitUsage(Integer used, Integer max) {
    // Examples: (3, 100) gives "3/100"; (0, 100) and (3, 0) both give null.
    if (used != 0 && max > 0) {
      return used + "/" + max;
    }
    return null;
  }
}
