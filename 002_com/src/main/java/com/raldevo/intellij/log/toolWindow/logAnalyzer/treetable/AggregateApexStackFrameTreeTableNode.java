/*
 * Builds a tree-table node that merges one or more Apex stack frame nodes into one row of
 * counters. The constructor seeds every counter from a single frame: its duration, self duration,
 * heap bytes, and the SOQL query, SOQL row, aggregation, DML statement and DML row limit usage.
 * Self limit usage is summed per line, passing a flag that says whether the line calls a Database
 * query or DML system method. The add methods let callers fold more frames into the same node, and
 * addSourceNodes records the nodes merged in. The nested data class supplies the row text,
 * computed under a read action, and bold styling once the node is marked as root.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrame;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameEvent;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameLine;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.LogAnalyzerConstants;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.SimpleTextAttributes;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds plain long counters, each with a set, add and get method, so merging a further frame means
 * calling the add methods with that frame's values.
 */
public class AggregateApexStackFrameTreeTableNode extends ApexStackFrameTreeTableNode
    implements AggregateTreeTableNode<ApexStackFrameNodeData, ApexStackFrame> {

  /**
   * A LinkedHashSet keeps the merged nodes in insertion order and ignores a node that is added
   * twice.
   */
  private final Set<ApexStackFrameTreeTableNode> sourceNodes = new LinkedHashSet<>();

  /**
   * Starts at 0 and becomes 1 in the constructor, so a freshly built node always counts one
   * invocation.
   */
  private long invocationCount = 0;
  private long totalDuration = 0;
  private long selfDuration = 0;
  private long totalBytesUsed = 0;
  private long selfBytesUsed = 0;

  /**
   * The constructor fills soqlQueries and totalSoqlQueries from the same limit-usage call, so they
   * start equal; only the total is later reduced when the frame itself is a Database query method.
   */
  private long soqlQueries = 0;
  private long totalSoqlQueries = 0;
  private long selfSoqlQueries = 0;

  private long soqlRows = 0;
  private long totalSoqlRows = 0;
  private long aggregations = 0;
  private long selfSoqlRows = 0;

  /**
   * The aggregation and DML fields follow the same plain, total and self pattern as the SOQL
   * fields above.
   */
  private long totalAggregations = 0;
  private long selfAggregations = 0;
  private long dmlStatements = 0;
  private long totalDmlStatements = 0;
  private long selfDmlStatements = 0;

  private long dmlRows = 0;
  private long totalDmlRows = 0;
  private long selfDmlRows = 0;

  /**
   * Builds an ordinary, non-root aggregate node.
   */
  AggregateApexStackFrameTreeTableNode(@NotNull ApexStackFrameTreeTableNode stackFrameNode) {
    this(stackFrameNode, false);
  }

  AggregateApexStackFrameTreeTableNode(@NotNull ApexStackFrameTreeTableNode stackFrameNode, boolean markAsRootNode) {
    // The data object is built first, because the super call must come first; it also computes the
    // row text from the same node.
    super(new AggregateApexStackFrameNodeData(stackFrameNode, markAsRootNode));
    addSourceNodes(Collections.singleton(stackFrameNode));

    final ApexStackFrame stackFrame = stackFrameNode.getDelegate();

    incrementInvocationCount();
    setTotalDuration(stackFrame.getDuration());
    // Self duration is the frame's duration minus time spent in child frames; for example,
    // duration 100 with one line of 60 whose child frame took 40 gives a line self of 20, so 100 -
    // (60 - 20) = 60.
    setSelfDuration(getSelfDuration(stackFrame));
    setTotalBytesUsed(stackFrame.getTotalBytesUsed());
    setSelfBytesUsed(stackFrame.getBytesUsed());

    // A null usage counts as 0, and Math.max clamps a negative first value to 0, so every seeded
    // limit counter is non-negative.
    Pair<Integer, Integer> soqlQueriesUsage = stackFrame.getLimitUsage(LimitUsageColumnInfo.SOQL_INSTANCE.getLimitName(), true);
    setSoqlQueries(Math.max(soqlQueriesUsage != null ? soqlQueriesUsage.getFirst() : 0, 0));
    Pair<Integer, Integer> totalSoqlQueriesUsage = stackFrame.getLimitUsage(LimitUsageColumnInfo.SOQL_INSTANCE.getLimitName(), true);
    setTotalSoqlQueries(Math.max(totalSoqlQueriesUsage != null ? totalSoqlQueriesUsage.getFirst() : 0, 0));

    Pair<Integer, Integer> soqlRowsUsage = stackFrame.getLimitUsage(LimitUsageColumnInfo.SOQL_ROWS_INSTANCE.getLimitName(), true);
    setSoqlRows(Math.max(soqlRowsUsage != null ? soqlRowsUsage.getFirst() : 0, 0));
    Pair<Integer, Integer> totalSoqlRowsUsage = stackFrame.getLimitUsage(LimitUsageColumnInfo.SOQL_ROWS_INSTANCE.getLimitName(), true);
    setTotalSoqlRows(Math.max(totalSoqlRowsUsage != null ? totalSoqlRowsUsage.getFirst() : 0, 0));

    Pair<Integer, Integer> aggregationsUsage = stackFrame.getLimitUsage(LimitUsageColumnInfo.AGGS_INSTANCE.getLimitName(), true);
    setAggregations(Math.max(aggregationsUsage != null ? aggregationsUsage.getFirst() : 0, 0));
    Pair<Integer, Integer> totalAggregationsUsage = stackFrame.getLimitUsage(LimitUsageColumnInfo.AGGS_INSTANCE.getLimitName(), true);
    setTotalAggregations(Math.max(totalAggregationsUsage != null ? totalAggregationsUsage.getFirst() : 0, 0));

    Pair<Integer, Integer> dmlStatementsUsage = stackFrame.getLimitUsage(LimitUsageColumnInfo.DML_INSTANCE.getLimitName(), true);
    setDmlStatements(Math.max(dmlStatementsUsage != null ? dmlStatementsUsage.getFirst() : 0, 0));
    Pair<Integer, Integer> totalDmlStatementsUsage = stackFrame.getLimitUsage(LimitUsageColumnInfo.DML_INSTANCE.getLimitName(), true);
    setTotalDmlStatements(Math.max(totalDmlStatementsUsage != null ? totalDmlStatementsUsage.getFirst() : 0, 0));

    Pair<Integer, Integer> dmlRowsUsage = stackFrame.getLimitUsage(LimitUsageColumnInfo.DML_ROWS_INSTANCE.getLimitName(), true);
    setDmlRows(Math.max(dmlRowsUsage != null ? dmlRowsUsage.getFirst() : 0, 0));
    Pair<Integer, Integer> totalDmlRowsUsage = stackFrame.getLimitUsage(LimitUsageColumnInfo.DML_ROWS_INSTANCE.getLimitName(), true);
    setTotalDmlRows(Math.max(totalDmlRowsUsage != null ? totalDmlRowsUsage.getFirst() : 0, 0));

    // These locals shadow the fields of the same names; they gather per-line sums that the setters
    // store after the loop.
    long selfSoqlQueries = 0;
    long selfSoqlRows = 0;
    long selfAggregations = 0;
    long selfDmlStatements = 0;
    long selfDmlRows = 0;

    // Each line adds its own limit usage, and whether that usage is counted depends on what the
    // line calls.
    for (ApexStackFrameLine line : stackFrame.getLines()) {
      boolean isQueryEvent = false;
      boolean isDmlEvent = false;

      // Determine whether the line calls a Database query or DML method
      for (ApexStackFrameEvent lineEvent : line.getEvents()) {
        ApexStackFrame lineEventStackFrame = lineEvent.getStackFrame();
        // Events with no stack frame, or whose frame is not a system method, cannot be Database
        // calls and are skipped.
        if (lineEventStackFrame == null || lineEventStackFrame.getInvokableType() != ApexStackFrame.InvokableType.SYSTEM_METHOD) {
          continue;
        }

        final String typeName = lineEventStackFrame.getTypeName();
        if (StringUtil.equalsIgnoreCase("Database", typeName)) {
          // The method name is upper-cased before lookup, so the constant name sets match only if
          // they hold upper-case names.
          final String methodName = lineEventStackFrame.getMethodName().toUpperCase();
          // Query names are checked before DML names, and the loop stops at the first matching
          // event, so at most one of the two flags is set for a line.
          if (LogAnalyzerConstants.SYSTEM_DATABASE_QUERY_METHOD_NAMES.contains(methodName)) {
            isQueryEvent = true;
            break;
          }
          if (LogAnalyzerConstants.SYSTEM_DATABASE_DML_METHOD_NAMES.contains(methodName)) {
            isDmlEvent = true;
            break;
          }
        }
      }

      // The query flag is passed for SOQL queries, SOQL rows and aggregations, and the DML flag
      // for DML statements and rows; a null usage adds 0.
      Pair<Integer, Integer> selfSoqlQueriesUsage = line.getLimitUsage(LimitUsageColumnInfo.SOQL_INSTANCE.getLimitName(), isQueryEvent);
      selfSoqlQueries += selfSoqlQueriesUsage != null ? selfSoqlQueriesUsage.getFirst() : 0;

      Pair<Integer, Integer> selfSoqlRowsUsage = line.getLimitUsage(LimitUsageColumnInfo.SOQL_ROWS_INSTANCE.getLimitName(), isQueryEvent);
      selfSoqlRows += selfSoqlRowsUsage != null ? selfSoqlRowsUsage.getFirst() : 0;

      Pair<Integer, Integer> selfAggregationsUsage = line.getLimitUsage(LimitUsageColumnInfo.AGGS_INSTANCE.getLimitName(), isQueryEvent);
      selfAggregations += selfAggregationsUsage != null ? selfAggregationsUsage.getFirst() : 0;

      Pair<Integer, Integer> selfDmlStatementsUsage = line.getLimitUsage(LimitUsageColumnInfo.DML_INSTANCE.getLimitName(), isDmlEvent);
      selfDmlStatements += selfDmlStatementsUsage != null ? selfDmlStatementsUsage.getFirst() : 0;

      Pair<Integer, Integer> selfDmlRowsUsage = line.getLimitUsage(LimitUsageColumnInfo.DML_ROWS_INSTANCE.getLimitName(), isDmlEvent);
      selfDmlRows += selfDmlRowsUsage != null ? selfDmlRowsUsage.getFirst() : 0;
    }

    // Per-line values are summed without clamping, so only the final sum is raised to 0 if it is
    // negative.
    setSelfSoqlQueries(Math.max(selfSoqlQueries, 0));
    setSelfSoqlRows(Math.max(selfSoqlRows, 0));
    setSelfAggregations(Math.max(selfAggregations, 0));
    setSelfDmlStatements(Math.max(selfDmlStatements, 0));
    setSelfDmlRows(Math.max(selfDmlRows, 0));

    // A Database query or DML method itself keeps no self usage of the matching limits
    final String typeName = stackFrame.getTypeName();
    // When this frame is itself a Database query or DML system method, its self usage is moved out
    // of the matching totals; for example, total 3 with self 1 becomes total 2 with self 0.
    if (stackFrame.getInvokableType() == ApexStackFrame.InvokableType.SYSTEM_METHOD
        && StringUtil.equalsIgnoreCase("Database", typeName)) {
      final String methodName = stackFrame.getMethodName().toUpperCase();
      if (LogAnalyzerConstants.SYSTEM_DATABASE_QUERY_METHOD_NAMES.contains(methodName)) {
        setTotalSoqlQueries(getTotalSoqlQueries() - getSelfSoqlQueries());
        setSelfSoqlQueries(0);

        setTotalSoqlRows(getTotalSoqlRows() - getSelfSoqlRows());
        setSelfSoqlRows(0);

        setTotalAggregations(getTotalAggregations() - getSelfAggregations());
        setSelfAggregations(0);
      }
      else if (LogAnalyzerConstants.SYSTEM_DATABASE_DML_METHOD_NAMES.contains(methodName)) {
        setTotalDmlStatements(getTotalDmlStatements() - getSelfDmlStatements());
        setSelfDmlStatements(0);

        setTotalDmlRows(getTotalDmlRows() - getSelfDmlRows());
        setSelfDmlRows(0);
      }
    }
  }

  @Override
  public void addSourceNodes(@NotNull Set<? extends LogTreeTableNode<?, ?>> sourceNodes) {
    for (LogTreeTableNode<?, ?> sourceNode : sourceNodes) {
      if (sourceNode instanceof ApexStackFrameTreeTableNode) {
        this.sourceNodes.add((ApexStackFrameTreeTableNode) sourceNode);
      }
    }
  }

  @Override
  public @NotNull Set<ApexStackFrameTreeTableNode> getSourceNodes() {
    // Returns the field itself rather than a copy, so callers that modify the returned set change
    // this node's sources.
    return sourceNodes;
  }

  @Override
  public void markAsRootNode() {
    ((AggregateApexStackFrameNodeData) getUserObject()).markAsRootNode();
  }

  @Override
  public void incrementInvocationCount() {
    invocationCount += 1L;
  }

  @Override
  public long getInvocationCount() {
    return invocationCount;
  }

  @Override
  public void setTotalDuration(long totalDuration) {
    this.totalDuration = totalDuration;
  }

  /**
   * The add methods accumulate instead of replacing, so merging a second frame of 30 into a node
   * holding 100 gives 130.
   */
  @Override
  public void addTotalDuration(long duration) {
    this.totalDuration += duration;
  }

  @Override
  public long getTotalDuration() {
    return totalDuration;
  }

  /**
   * Root frames keep their full duration, because only non-root frames subtract child time line by
   * line.
   */
  private long getSelfDuration(@NotNull ApexStackFrame stackFrame) {
    long currentSelfDuration = stackFrame.getDuration();
    if (!ApexStackFrame.isRootStackFrame(stackFrame)) {
      for (ApexStackFrameLine line : stackFrame.getLines()) {
        // line.getDuration() minus the line's self time is the time the line spent in child
        // frames; subtracting it leaves the frame's own time.
        currentSelfDuration -= (line.getDuration() - getSelfDuration(line));
      }
    }
    return currentSelfDuration;
  }

  /**
   * Overload for one line: its duration minus the durations of every event frame it started.
   */
  private long getSelfDuration(@NotNull ApexStackFrameLine stackFrameLine) {
    long lineSelfDuration = stackFrameLine.getDuration();
    // The root check is made on the line's owning frame, which matches the frame-level check
    // above.
    if (!ApexStackFrame.isRootStackFrame(stackFrameLine.getStackFrame())) {
      for (ApexStackFrameEvent event : stackFrameLine.getEvents()) {
        ApexStackFrame eventStackFrame = event.getStackFrame();
        // Events without a stack frame take no time out of the line.
        if (eventStackFrame != null) {
          lineSelfDuration -= eventStackFrame.getDuration();
        }
      }
    }
    return lineSelfDuration;
  }

  @Override
  public void setSelfDuration(long selfDuration) {
    this.selfDuration = selfDuration;
  }

  @Override
  public void addSelfDuration(long duration) {
    this.selfDuration += duration;
  }

  @Override
  public long getSelfDuration() {
    return selfDuration;
  }

  @Override
  public void setTotalBytesUsed(long totalBytesUsed) {
    this.totalBytesUsed = totalBytesUsed;
  }

  @Override
  public void addTotalBytesUsed(long bytesUsed) {
    this.totalBytesUsed += bytesUsed;
  }

  @Override
  public long getTotalBytesUsed() {
    return totalBytesUsed;
  }

  @Override
  public void setSelfBytesUsed(long selfBytesUsed) {
    this.selfBytesUsed = selfBytesUsed;
  }

  @Override
  public void addSelfBytesUsed(long bytesUsed) {
    this.selfBytesUsed += bytesUsed;
  }

  @Override
  public long getSelfBytesUsed() {
    return selfBytesUsed;
  }

  @Override
  public void setSoqlQueries(long soqlQueries) {
    this.soqlQueries = soqlQueries;
  }

  @Override
  public void addSoqlQueries(long soqlQueries) {
    this.soqlQueries += soqlQueries;
  }

  @Override
  public long getSoqlQueries() {
    return soqlQueries;
  }

  @Override
  public void setTotalSoqlQueries(long totalSoqlQueries) {
    this.totalSoqlQueries = totalSoqlQueries;
  }

  @Override
  public void addTotalSoqlQueries(long totalSoqlQueries) {
    this.totalSoqlQueries += totalSoqlQueries;
  }

  @Override
  public long getTotalSoqlQueries() {
    return totalSoqlQueries;
  }

  @Override
  public void setSelfSoqlQueries(long selfSoqlQueries) {
    this.selfSoqlQueries = selfSoqlQueries;
  }

  @Override
  public void addSelfSoqlQueries(long selfSoqlQueries) {
    this.selfSoqlQueries += selfSoqlQueries;
  }

  @Override
  public long getSelfSoqlQueries() {
    return selfSoqlQueries;
  }

  @Override
  public void setSoqlRows(long soqlRows) {
    this.soqlRows = soqlRows;
  }

  @Override
  public void addSoqlRows(long soqlRows) {
    this.soqlRows += soqlRows;
  }

  @Override
  public long getSoqlRows() {
    return soqlRows;
  }

  @Override
  public void setTotalSoqlRows(long totalSoqlRows) {
    this.totalSoqlRows = totalSoqlRows;
  }

  @Override
  public void addTotalSoqlRows(long totalSoqlRows) {
    this.totalSoqlRows += totalSoqlRows;
  }

  @Override
  public long getTotalSoqlRows() {
    return totalSoqlRows;
  }

  @Override
  public void setSelfSoqlRows(long selfSoqlRows) {
    this.selfSoqlRows = selfSoqlRows;
  }

  @Override
  public void addSelfSoqlRows(long selfSoqlRows) {
    this.selfSoqlRows += selfSoqlRows;
  }

  @Override
  public long getSelfSoqlRows() {
    return selfSoqlRows;
  }

  @Override
  public void setAggregations(long aggregations) {
    this.aggregations = aggregations;
  }

  @Override
  public void addAggregations(long aggregations) {
    this.aggregations += aggregations;
  }

  @Override
  public long getAggregations() {
    return aggregations;
  }

  @Override
  public void setTotalAggregations(long totalAggregations) {
    this.totalAggregations = totalAggregations;
  }

  @Override
  public void addTotalAggregations(long totalAggregations) {
    this.totalAggregations += totalAggregations;
  }

  @Override
  public long getTotalAggregations() {
    return totalAggregations;
  }

  @Override
  public void setSelfAggregations(long selfAggregations) {
    this.selfAggregations = selfAggregations;
  }

  @Override
  public void addSelfAggregations(long selfAggregations) {
    this.selfAggregations += selfAggregations;
  }

  @Override
  public long getSelfAggregations() {
    return selfAggregations;
  }

  @Override
  public void setDmlStatements(long dmlStatements) {
    this.dmlStatements = dmlStatements;
  }

  @Override
  public void addDmlStatements(long dmlStatements) {
    this.dmlStatements += dmlStatements;
  }

  @Override
  public long getDmlStatements() {
    return dmlStatements;
  }

  @Override
  public void setTotalDmlStatements(long totalDmlStatements) {
    this.totalDmlStatements = totalDmlStatements;
  }

  @Override
  public void addTotalDmlStatements(long totalDmlStatements) {
    this.totalDmlStatements += totalDmlStatements;
  }

  @Override
  public long getTotalDmlStatements() {
    return totalDmlStatements;
  }

  @Override
  public void setSelfDmlStatements(long selfDmlStatements) {
    this.selfDmlStatements = selfDmlStatements;
  }

  @Override
  public void addSelfDmlStatements(long selfDmlStatements) {
    this.selfDmlStatements += selfDmlStatements;
  }

  @Override
  public long getSelfDmlStatements() {
    return selfDmlStatements;
  }

  @Override
  public void setDmlRows(long dmlRows) {
    this.dmlRows = dmlRows;
  }

  @Override
  public void addDmlRows(long dmlRows) {
    this.dmlRows += dmlRows;
  }

  @Override
  public long getDmlRows() {
    return dmlRows;
  }

  @Override
  public void setTotalDmlRows(long totalDmlRows) {
    this.totalDmlRows = totalDmlRows;
  }

  @Override
  public void addTotalDmlRows(long totalDmlRows) {
    this.totalDmlRows += totalDmlRows;
  }

  @Override
  public long getTotalDmlRows() {
    return totalDmlRows;
  }

  @Override
  public void setSelfDmlRows(long selfDmlRows) {
    this.selfDmlRows = selfDmlRows;
  }

  @Override
  public void addSelfDmlRows(long selfDmlRows) {
    this.selfDmlRows += selfDmlRows;
  }

  @Override
  public long getSelfDmlRows() {
    return selfDmlRows;
  }

  /**
   * Display data for an aggregate row, holding text fixed at construction and a root flag that can
   * only be turned on.
   */
  static class AggregateApexStackFrameNodeData extends ApexStackFrameNodeData {

    /**
     * May be null when no line yields aggregate text; getPresentableText then falls back to the
     * inherited text.
     */
    private final String presentableText;
    /**
     * Once set, the flag never goes back to false, because markAsRootNode only assigns true.
     */
    private boolean isRootNode;

    AggregateApexStackFrameNodeData(@NotNull ApexStackFrameTreeTableNode stackFrameNode, boolean isRootNode) {
      // Passes the same project and frame as the source node, so inherited behaviour sees the
      // frame this aggregate started from.
      super(stackFrameNode.getProject(), (ApexStackFrame) stackFrameNode.getDelegate());
      if (isRootNode) {
        markAsRootNode();
      }
      // Computed once from the first source node; frames merged in later do not change the text.
      presentableText = computePresentableText(stackFrameNode);
    }

    final void markAsRootNode() {
      this.isRootNode = true;
    }

    @Nullable
    protected static String computePresentableText(@NotNull ApexStackFrameTreeTableNode stackFrameNode) {
      // Runs under a read action because it reads project data through
      // AggregateApexStackFrameUtil.
      return ApplicationManager.getApplication().runReadAction((Computable<String>) () -> {
        final Project project = stackFrameNode.getProject();
        final ApexStackFrame stackFrame = stackFrameNode.getDelegate();
        // Returns the text of the first line that yields one, so line order decides the label;
        // with no lines, or no line yielding text, the result is null.
        for (ApexStackFrameLine stackFrameLine : stackFrame.getLines()) {
          String aggregatePresentableText = AggregateApexStackFrameUtil.getAggregatePresentableText(project, stackFrameLine);
          if (aggregatePresentableText != null) {
            return aggregatePresentableText;
          }
        }
        return null;
      });
    }

    @Nullable
    @Override
    protected String getRawNodeName() {
      // Gives the inherited text rather than the aggregate text, so callers needing the plain
      // frame name still get it.
      return super.getPresentableText();
    }

    @Nullable
    @Override
    protected String getPresentableText() {
      // Prefers the aggregate text and falls back to the inherited text only when none was found.
      return (presentableText != null)
          ? presentableText
          : super.getPresentableText();
    }

    @Nullable
    @Override
    protected SimpleTextAttributes getSimpleTextAttributes() {
      // Root aggregate nodes are drawn in bold and all others in regular weight.
      return isRootNode
          ? SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES
          : SimpleTextAttributes.REGULAR_ATTRIBUTES;
    }
  }
}
