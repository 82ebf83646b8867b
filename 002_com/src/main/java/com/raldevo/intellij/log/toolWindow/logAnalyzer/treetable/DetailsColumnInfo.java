/*
 * Supplies the Details column text for each kind of node content. A log header gives its string
 * form, and a stack frame gives its log entry parameters joined with "|". A profiling row gives
 * its details collapsed onto one line, and a namespace limit node gives its usage as used/max.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameEvent;
import com.raldevo.intellij.log.model.ApexLogHeader;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DetailsColumnInfo extends FormattableTreeTableColumnInfo {
  public static final DetailsColumnInfo INSTANCE = new DetailsColumnInfo();

  private DetailsColumnInfo() {
    super("Details");
  }

  @Nullable
  @Override
  protected String valueOf(@NotNull LogTreeTableNode<?, ?> treeNode,
                           @NotNull LogTreeTableNodeData<?> nodeData,
                           @NotNull ApexLogHeader logHeader) {
    return logHeader.toString();
  }

  @Nullable
  @Override
  protected String valueOf(@NotNull LogTreeTableNode<?, ?> treeNode,
                           @NotNull LogTreeTableNodeData<?> nodeData,
                           @NotNull ApexStackFrameEvent stackFrameEvent) {
    return StringUtil.join(stackFrameEvent.getLogEntry().getParameters(), "|");
  }

  @Nullable
  @Override
  protected String valueOf(@NotNull LogTreeTableNode<?, ?> treeNode,
                           @NotNull LogTreeTableNodeData<?> nodeData,
                           @NotNull CompositeApexCumulativeProfilingResourceInfo profilingResourceInfo)
  {
    // For example, "[\n  SELECT Id ]" first becomes "[ SELECT Id ]" and then "[SELECT Id]". The
    // bracket rules run after whitespace is collapsed, so each one only has to remove a single
    // space.
    return profilingResourceInfo.getDetails()
        // Replaces new lines and excessive spaces with just one space
        .replaceAll("\\s+", " ")
        // Removes spaces immediately after an opening bracket or parenthesis
        .replaceAll("\\[\\s", "[")
        .replaceAll("\\(\\s", "(")
        // Removes spaces immediately before a closing bracket or parenthesis
        .replaceAll("\\s]", "]")
        .replaceAll("\\s\\)", ")");
  }

  @Override
  @Nullable
  protected String valueOf(@NotNull LogTreeTableNode<?, ?> treeNode,
                           @NotNull LogTreeTableNodeData<?> nodeData,
                           @NotNull String value)
  {
    // Plain string content gets text only on namespace limit usage nodes; every other string node
    // returns null.
    if (nodeData instanceof ApexStackFrameNamespaceLimitUsageNodeData) {
      ApexStackFrameNamespaceLimitUsageNodeData namespaceLimitUsageNodeData =
          (ApexStackFrameNamespaceLimitUsageNodeData) nodeData;
      return formatLimitUsage(namespaceLimitUsageNodeData.getLimitUsed(),
                              namespaceLimitUsageNodeData.getLimitMax());
    }
    return null;
  }

  @Nullable
  private String formatLimitUsage(Integer limitUsed, Integer limitMax) {
    // A maximum of zero or less gives null instead of a ratio, while 12 used of 100 gives
    // "12/100".
    if (limitMax > 0) {
      StringBuilder builder = new StringBuilder();
      builder.append(limitUsed);
      builder.append("/");
      builder.append(limitMax);
      return builder.toString();
    }

    return null;
  }
}
