/*
 * Supplies the text of the "Details" column in the log tree table, with one valueOf override per
 * kind of value a row can carry. Log headers show their string form, stack frame events show their
 * log entry's parameters joined by "|", and profiling resource info shows its details squeezed
 * onto one line. String-valued rows show text only for namespace limit usage nodes, as "used/max".
 * Cells are drawn by the renderer inherited from FormattableTreeTableColumnInfo.
 */
package com.raldevo.intellij.toolwindow.log.treetable;

import com.raldevo.intellij.debugger.execution.ApexCumulativeProfilingResourceInfo;
import com.raldevo.intellij.debugger.execution.ApexStackFrameEvent;
import com.raldevo.log.ApexLogEntry;
import com.raldevo.log.ApexLogHeader;
import com.intellij.openapi.util.text.StringUtil;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("WeakerAccess")
public class DetailsColumnInfo extends FormattableTreeTableColumnInfo {

  /**
   * Single shared column; the private constructor keeps this the only instance.
   */
  public final static DetailsColumnInfo INSTANCE = new DetailsColumnInfo();

  private DetailsColumnInfo() {
    super("Details");
  }

  @Override
  protected @Nullable String valueOf(@NotNull DefaultMutableTreeNode treeNode, @NotNull LogTreeTableNodeData nodeData, @NotNull ApexLogHeader logHeader) {
    return logHeader.toString();
  }

  @Override
  protected @Nullable String valueOf(@NotNull DefaultMutableTreeNode treeNode, @NotNull LogTreeTableNodeData nodeData, @NotNull ApexStackFrameEvent stackFrameEvent) {
    ApexLogEntry logEntry = stackFrameEvent.getLogEntry();
    List<String> parameters = logEntry.getParameters();
    // For parameters ["a", "b"] this gives "a|b"; an empty list gives an empty string.
    String parameterText = StringUtil.join(parameters, "|");
    return parameterText;
  }

  @Override
  protected @Nullable String valueOf(@NotNull DefaultMutableTreeNode treeNode, @NotNull LogTreeTableNodeData nodeData, @NotNull ApexCumulativeProfilingResourceInfo profilingResourceInfo) {
    // Whitespace runs become one space first, so each later pattern has at most one space to strip
    // next to a bracket or parenthesis; for example "[\n  x ]" becomes "[ x ]" and then "[x]".
    return profilingResourceInfo.getDetails()
        .replaceAll("\\s+", " ")
        .replaceAll("\\[\\s", "[")
        .replaceAll("\\(\\s", "(")
        .replaceAll("\\s]", "]")
        .replaceAll("\\s\\)", ")");
  }

  @Override
  protected @Nullable String valueOf(@NotNull DefaultMutableTreeNode treeNode, @NotNull LogTreeTableNodeData nodeData, @NotNull String value) {
    // Any other node data with a String value gets null, leaving the cell empty.
    if(nodeData instanceof ApexStackFrameNamespaceLimitUsageNodeData) {
      ApexStackFrameNamespaceLimitUsageNodeData limitData = (ApexStackFrameNamespaceLimitUsageNodeData)nodeData;
      return formatLimitUsage(limitData.getLimitUsed(), limitData.getLimitMax());
    }
    return null;
  }

  private @Nullable String formatLimitUsage(Integer used, Integer max) {
    // A max of zero or less gives null, but a used count of zero still shows, so 0 and 100 give
    // "0/100".
    if(max > 0) {
      return used + "/" + max;
    }
    return null;
  }
}
