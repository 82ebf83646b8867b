/*
 * Defines four table columns: reported and observed count, and reported and observed duration.
 * Each reads one integer from a composite profiling row through a getter function. A row cell
 * shows that value with an optional unit suffix, while a profiling-resources group node shows the
 * sum of its children's values. Cells are right-aligned, and those whose raw object is a string
 * get a "Total: " prefix.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColoredTableCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import java.util.function.Function;

import javax.swing.SwingConstants;
import javax.swing.tree.TreeNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CumulativeProfilingMetricColumnInfo extends FormattableTreeTableColumnInfo {
  public static final CumulativeProfilingMetricColumnInfo REPORTED_COUNT_INSTANCE =
      new CumulativeProfilingMetricColumnInfo("Count (Reported)", CompositeApexCumulativeProfilingResourceInfo::getReportedCount);
  public static final CumulativeProfilingMetricColumnInfo OBSERVED_COUNT_INSTANCE =
      new CumulativeProfilingMetricColumnInfo("Count (Observed)", CompositeApexCumulativeProfilingResourceInfo::getObservedCount);
  public static final CumulativeProfilingMetricColumnInfo REPORTED_DURATION_INSTANCE =
      new CumulativeProfilingMetricColumnInfo("Duration (Reported)", CompositeApexCumulativeProfilingResourceInfo::getReportedDuration, "ms");
  public static final CumulativeProfilingMetricColumnInfo OBSERVED_DURATION_INSTANCE =
      new CumulativeProfilingMetricColumnInfo("Duration (Observed)", CompositeApexCumulativeProfilingResourceInfo::getObservedDuration, "ms");

  private final Function<CompositeApexCumulativeProfilingResourceInfo, Integer> valueProducer;
  private final String valueUnitsSuffix;

  private CumulativeProfilingMetricColumnInfo(@NotNull String name,
                                              @NotNull Function<CompositeApexCumulativeProfilingResourceInfo, Integer> valueProducer)
  {
    this(name, valueProducer, null);
  }

  private CumulativeProfilingMetricColumnInfo(@NotNull String name,
                                              @NotNull Function<CompositeApexCumulativeProfilingResourceInfo, Integer> valueProducer,
                                              @Nullable String valueUnitsSuffix)
  {
    super(name);
    this.valueProducer = valueProducer;
    // Stores the suffix with its leading space, so "ms" becomes " ms" and no suffix becomes an
    // empty string. Callers can then append it unconditionally.
    this.valueUnitsSuffix = valueUnitsSuffix != null ? " " + valueUnitsSuffix : "";
  }

  @Nullable
  @Override
  public String getPreferredStringValue() {
    // Returns a fixed wide sample rather than real data: "Total: 1234567890 ms" for the duration
    // columns, and no unit for the count columns.
    return "Total: " + 1234567890 + this.valueUnitsSuffix;
  }

  @Override
  protected void customizeRenderer(@NotNull ColoredTableCellRenderer cellRenderer, @Nullable Object o, @Nullable String value) {
    cellRenderer.setTextAlign(SwingConstants.RIGHT);
    // Both checks must pass for the prefix. Other cells keep the superclass rendering but are
    // still right-aligned, because alignment is set first.
    if (o instanceof String && StringUtil.isNotEmpty(value)) {
      final SimpleTextAttributes textAttributes = SimpleTextAttributes.SYNTHETIC_ATTRIBUTES;
      cellRenderer.append("Total: ", textAttributes);
      cellRenderer.append(value, textAttributes);
    } else {
      super.customizeRenderer(cellRenderer, o, value);
    }
  }

  @Nullable
  @Override
  protected String valueOf(@NotNull LogTreeTableNode<?, ?> treeNode, @NotNull LogTreeTableNodeData<?> nodeData,
                           @NotNull ApexStackFrameProfilingResourceInfosNodeData profilingResourceInfos)
  {
    Integer value = null;
    // Sums the chosen metric over direct children only, skipping non-composite children and null
    // values. For example, children 3, null and 5 with the "ms" suffix give "8 ms".
    for (int i = 0; i < treeNode.getChildCount(); i++) {
      TreeNode childNode = treeNode.getChildAt(i);
      Object childNodeData = (childNode instanceof LogTreeTableNode ? (LogTreeTableNode<?, ?>) childNode : null).getDelegate();
      CompositeApexCumulativeProfilingResourceInfo childProfilingResourceInfo =
          childNodeData instanceof CompositeApexCumulativeProfilingResourceInfo ?
              (CompositeApexCumulativeProfilingResourceInfo) childNodeData :
              null;
      final Integer childValue = childProfilingResourceInfo != null ? this.valueProducer.apply(childProfilingResourceInfo) : null;

      if (childValue != null) {
        // The sum stays null until the first non-null child, so a group with no values is told
        // apart from a group totalling zero.
        value = value == null ? childValue : (value.intValue() + childValue);
      }
    }

    if(value != null) {
      return value + this.valueUnitsSuffix;
    }

    // When no child has a value, the superclass decides the cell text.
    return super.valueOf(treeNode, nodeData, profilingResourceInfos);
  }

  @Nullable
  @Override
  protected String valueOf(@NotNull LogTreeTableNode<?, ?> treeNode, @NotNull LogTreeTableNodeData<?> nodeData,
                           @NotNull CompositeApexCumulativeProfilingResourceInfo profilingResourceInfo)
  {
    Integer value = this.valueProducer.apply(profilingResourceInfo);
    // A missing source yields null rather than a zero value.
    return value != null ? value + this.valueUnitsSuffix : null;
  }
}
