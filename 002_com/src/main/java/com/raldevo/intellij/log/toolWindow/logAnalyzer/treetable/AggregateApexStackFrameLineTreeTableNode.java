/*
 * Builds one row of an aggregated log-analyzer tree table, seeded from a single Apex stack frame
 * line node and its counters. The constructor copies duration, heap bytes and five governor-limit
 * counts (SOQL queries, SOQL rows, aggregations, DML statements, DML rows) from that line's
 * delegate into local long fields. Each measure has a setter that overwrites it, an add method
 * that accumulates into it, and a getter. Nodes merged into the row are kept in an ordered set.
 * The nested data class supplies the row's label, which is computed once when the row is created,
 * and shows the label in bold once the row is marked as root.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrame;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrame.InvokableType;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameEvent;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameLine;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.SimpleTextAttributes;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds its own counters instead of reading them from the delegate, so values can be summed across
 * many source lines while the wrapped line object stays unchanged.
 */
public class AggregateApexStackFrameLineTreeTableNode extends ApexStackFrameLineTreeTableNode implements AggregateTreeTableNode<ApexStackFrameLineNodeData, ApexStackFrameLine> {

    /**
     * Insertion-ordered and duplicate-free: adding the same node twice keeps one entry at its
     * first position.
     */
    @NotNull private final Set<ApexStackFrameLineTreeTableNode> sourceNodes = new LinkedHashSet<>();
    /**
     * Starts at 0 and is raised to 1 by the constructor, so a freshly built row always reports one
     * invocation.
     */
    private long invocationCount = 0;
    /**
     * Total values include time spent in nested frames; self values exclude them (see
     * getSelfDuration(ApexStackFrameLine)).
     */
    private long totalDuration = 0;
    private long selfDuration = 0;
    private long totalBytesUsed = 0;
    private long selfBytesUsed = 0;
    /**
     * Each limit comes in three fields. The plain and self variants are read with the
     * hasDatabaseStackFrame flag, and the total variant is read with true, so for a line that
     * calls a Database system method all three start equal.
     */
    private long soqlQueries = 0;
    private long totalSoqlQueries = 0;
    private long selfSoqlQueries = 0;
    private long soqlRows = 0;
    private long totalSoqlRows = 0;
    private long selfSoqlRows = 0;
    private long aggregations = 0;
    private long totalAggregations = 0;
    private long selfAggregations = 0;
    private long dmlStatements = 0;
    private long totalDmlStatements = 0;
    private long selfDmlStatements = 0;
    private long dmlRows = 0;
    private long totalDmlRows = 0;
    private long selfDmlRows = 0;

    /**
     * Seeds every counter from the wrapped line through the setters. Later merges can then use the
     * add methods on top of these starting values.
     */
    AggregateApexStackFrameLineTreeTableNode(@NotNull final ApexStackFrameLineTreeTableNode stackFrameLineNode) {
        // The data object must be created first and passed to super, because markAsRootNode later
        // casts getUserObject() back to this exact type.
        super(new AggregateApexStackFrameLineNodeData(stackFrameLineNode));
        // Registers the seed node itself as the first source, so getSourceNodes() is never empty
        // after construction.
        this.addSourceNodes(Collections.singleton(stackFrameLineNode));

        final ApexStackFrameLine delegate = stackFrameLineNode.getDelegate();

        // Raises the count from 0 to 1 for the seed line.
        this.incrementInvocationCount();

        this.setTotalDuration(delegate.getDuration());

        // Uses the private helper to strip out time owned by nested frames; the resulting value is
        // stored, not recomputed later.
        this.setSelfDuration(this.getSelfDuration(delegate));

        this.setTotalBytesUsed(delegate.getTotalBytesUsed());

        this.setSelfBytesUsed(delegate.getBytesUsed());

        // Whether this line invokes a Database system method
        boolean hasDatabaseStackFrame = false;
        // Stops at the first event whose frame is a system method on the type named "Database",
        // compared case-insensitively. Events with no frame are skipped.
        for (final ApexStackFrameEvent event : delegate.getEvents()) {
            final ApexStackFrame stackFrame = event.getStackFrame();
            if (stackFrame != null &&
                stackFrame.getInvokableType() == InvokableType.SYSTEM_METHOD &&
                StringUtil.equalsIgnoreCase("Database", stackFrame.getTypeName())) {
                hasDatabaseStackFrame = true;
                break;
            }
        }

        // A null limit pair or a negative first value both become 0 through the ternary and
        // Math.max. For example, a first value of -1 is stored as 0, and 3 is stored as 3.
        Pair<Integer, Integer> limit = delegate.getLimitUsage(LimitUsageColumnInfo.SOQL_INSTANCE.getLimitName(), hasDatabaseStackFrame);
        this.setSoqlQueries(Math.max((limit != null) ? limit.getFirst() : 0L, 0L));

        // Passing true here, regardless of the flag, is what separates the total variant from the
        // plain and self variants.
        limit = delegate.getLimitUsage(LimitUsageColumnInfo.SOQL_INSTANCE.getLimitName(), true);
        this.setTotalSoqlQueries(Math.max((limit != null) ? limit.getFirst() : 0L, 0L));

        limit = delegate.getLimitUsage(LimitUsageColumnInfo.SOQL_INSTANCE.getLimitName(), hasDatabaseStackFrame);
        this.setSelfSoqlQueries(Math.max((limit != null) ? limit.getFirst() : 0L, 0L));

        limit = delegate.getLimitUsage(LimitUsageColumnInfo.SOQL_ROWS_INSTANCE.getLimitName(), hasDatabaseStackFrame);
        this.setSoqlRows(Math.max((limit != null) ? limit.getFirst() : 0L, 0L));

        limit = delegate.getLimitUsage(LimitUsageColumnInfo.SOQL_ROWS_INSTANCE.getLimitName(), true);
        this.setTotalSoqlRows(Math.max((limit != null) ? limit.getFirst() : 0L, 0L));

        limit = delegate.getLimitUsage(LimitUsageColumnInfo.SOQL_ROWS_INSTANCE.getLimitName(), hasDatabaseStackFrame);
        this.setSelfSoqlRows(Math.max((limit != null) ? limit.getFirst() : 0L, 0L));

        limit = delegate.getLimitUsage(LimitUsageColumnInfo.AGGS_INSTANCE.getLimitName(), hasDatabaseStackFrame);
        this.setAggregations(Math.max((limit != null) ? limit.getFirst() : 0L, 0L));

        limit = delegate.getLimitUsage(LimitUsageColumnInfo.AGGS_INSTANCE.getLimitName(), true);
        this.setTotalAggregations(Math.max((limit != null) ? limit.getFirst() : 0L, 0L));

        limit = delegate.getLimitUsage(LimitUsageColumnInfo.AGGS_INSTANCE.getLimitName(), hasDatabaseStackFrame);
        this.setSelfAggregations(Math.max((limit != null) ? limit.getFirst() : 0L, 0L));

        limit = delegate.getLimitUsage(LimitUsageColumnInfo.DML_INSTANCE.getLimitName(), hasDatabaseStackFrame);
        this.setDmlStatements(Math.max((limit != null) ? limit.getFirst() : 0L, 0L));

        limit = delegate.getLimitUsage(LimitUsageColumnInfo.DML_INSTANCE.getLimitName(), true);
        this.setTotalDmlStatements(Math.max((limit != null) ? limit.getFirst() : 0L, 0L));

        limit = delegate.getLimitUsage(LimitUsageColumnInfo.DML_INSTANCE.getLimitName(), hasDatabaseStackFrame);
        this.setSelfDmlStatements(Math.max((limit != null) ? limit.getFirst() : 0L, 0L));

        limit = delegate.getLimitUsage(LimitUsageColumnInfo.DML_ROWS_INSTANCE.getLimitName(), hasDatabaseStackFrame);
        this.setDmlRows(Math.max((limit != null) ? limit.getFirst() : 0L, 0L));

        limit = delegate.getLimitUsage(LimitUsageColumnInfo.DML_ROWS_INSTANCE.getLimitName(), true);
        this.setTotalDmlRows(Math.max((limit != null) ? limit.getFirst() : 0L, 0L));

        limit = delegate.getLimitUsage(LimitUsageColumnInfo.DML_ROWS_INSTANCE.getLimitName(), hasDatabaseStackFrame);
        this.setSelfDmlRows(Math.max((limit != null) ? limit.getFirst() : 0L, 0L));
    }

    /**
     * Silently ignores any node that is not an ApexStackFrameLineTreeTableNode, so mixed sets can
     * be passed in and only stack-frame lines are kept. The set's own equality rules drop
     * duplicates.
     */
    @Override
    public void addSourceNodes(@NotNull final Set<? extends LogTreeTableNode<?, ?>> sourceNodes) {
        for (final LogTreeTableNode<?, ?> node : sourceNodes) {
            if (node instanceof ApexStackFrameLineTreeTableNode) {
                this.sourceNodes.add((ApexStackFrameLineTreeTableNode)node);
            }
        }
    }

    @Override
    @NotNull
    public Set<ApexStackFrameLineTreeTableNode> getSourceNodes() {
        // Returns the live internal set, not a copy; callers that modify it change this row's
        // sources directly.
        return sourceNodes;
    }

    /**
     * Forwards to the user object so the row's label renders bold.
     */
    @Override
    public void markAsRootNode() {
        ((AggregateApexStackFrameLineNodeData)this.getUserObject()).markAsRootNode();
    }

    @Override
    public void incrementInvocationCount() {
        this.invocationCount++;
    }

    @Override
    public long getInvocationCount() {
        return this.invocationCount;
    }

    @Override
    public void setTotalDuration(final long totalDuration) {
        this.totalDuration = totalDuration;
    }

    /**
     * Accumulates into the current value, unlike setTotalDuration which replaces it; the other add
     * methods below follow the same pattern for their fields.
     */
    @Override
    public void addTotalDuration(final long amount) {
        this.totalDuration += amount;
    }

    @Override
    public long getTotalDuration() {
        return this.totalDuration;
    }

    /**
     * Computes self time as the line's duration minus the duration of every stack frame attached
     * to its events. Example: a line of 100 with child frames of 30 and 20 gives 100 - 30 - 20 =
     * 50; events without a frame subtract nothing.
     */
    private long getSelfDuration(@NotNull final ApexStackFrameLine stackFrameLine) {
        long duration = stackFrameLine.getDuration();
        // Root stack frames skip the subtraction and keep their full duration as self time.
        if (!ApexStackFrame.isRootStackFrame(stackFrameLine.getStackFrame())) {
            for (final ApexStackFrameEvent event : stackFrameLine.getEvents()) {
                final ApexStackFrame stackFrame = event.getStackFrame();
                if (stackFrame != null) {
                    // Subtracts each attached frame's own total duration, so time spent in nested
                    // calls is removed only once per direct child frame.
                    duration -= stackFrame.getDuration();
                }
            }
        }
        return duration;
    }

    @Override
    public void setSelfDuration(final long selfDuration) {
        this.selfDuration = selfDuration;
    }

    @Override
    public void addSelfDuration(final long amount) {
        this.selfDuration += amount;
    }

    @Override
    public long getSelfDuration() {
        return this.selfDuration;
    }

    @Override
    public void setTotalBytesUsed(final long totalBytesUsed) {
        this.totalBytesUsed = totalBytesUsed;
    }

    @Override
    public void addTotalBytesUsed(final long amount) {
        this.totalBytesUsed += amount;
    }

    @Override
    public long getTotalBytesUsed() {
        return this.totalBytesUsed;
    }

    @Override
    public void setSelfBytesUsed(final long selfBytesUsed) {
        this.selfBytesUsed = selfBytesUsed;
    }

    @Override
    public void addSelfBytesUsed(final long amount) {
        this.selfBytesUsed += amount;
    }

    @Override
    public long getSelfBytesUsed() {
        return this.selfBytesUsed;
    }

    @Override
    public void setSoqlQueries(final long soqlQueries) {
        this.soqlQueries = soqlQueries;
    }

    @Override
    public void addSoqlQueries(final long amount) {
        this.soqlQueries += amount;
    }

    @Override
    public long getSoqlQueries() {
        return this.soqlQueries;
    }

    @Override
    public void setTotalSoqlQueries(final long totalSoqlQueries) {
        this.totalSoqlQueries = totalSoqlQueries;
    }

    @Override
    public void addTotalSoqlQueries(final long amount) {
        this.totalSoqlQueries += amount;
    }

    @Override
    public long getTotalSoqlQueries() {
        return this.totalSoqlQueries;
    }

    @Override
    public void setSelfSoqlQueries(final long selfSoqlQueries) {
        this.selfSoqlQueries = selfSoqlQueries;
    }

    @Override
    public void addSelfSoqlQueries(final long amount) {
        this.selfSoqlQueries += amount;
    }

    @Override
    public long getSelfSoqlQueries() {
        return this.selfSoqlQueries;
    }

    @Override
    public void setSoqlRows(final long soqlRows) {
        this.soqlRows = soqlRows;
    }

    @Override
    public void addSoqlRows(final long amount) {
        this.soqlRows += amount;
    }

    @Override
    public long getSoqlRows() {
        return this.soqlRows;
    }

    @Override
    public void setTotalSoqlRows(final long totalSoqlRows) {
        this.totalSoqlRows = totalSoqlRows;
    }

    @Override
    public void addTotalSoqlRows(final long amount) {
        this.totalSoqlRows += amount;
    }

    @Override
    public long getTotalSoqlRows() {
        return this.totalSoqlRows;
    }

    @Override
    public void setSelfSoqlRows(final long selfSoqlRows) {
        this.selfSoqlRows = selfSoqlRows;
    }

    @Override
    public void addSelfSoqlRows(final long amount) {
        this.selfSoqlRows += amount;
    }

    @Override
    public long getSelfSoqlRows() {
        return this.selfSoqlRows;
    }

    @Override
    public void setAggregations(final long aggregations) {
        this.aggregations = aggregations;
    }

    @Override
    public void addAggregations(final long amount) {
        this.aggregations += amount;
    }

    @Override
    public long getAggregations() {
        return this.aggregations;
    }

    @Override
    public void setTotalAggregations(final long totalAggregations) {
        this.totalAggregations = totalAggregations;
    }

    @Override
    public void addTotalAggregations(final long amount) {
        this.totalAggregations += amount;
    }

    @Override
    public long getTotalAggregations() {
        return this.totalAggregations;
    }

    @Override
    public void setSelfAggregations(final long selfAggregations) {
        this.selfAggregations = selfAggregations;
    }

    @Override
    public void addSelfAggregations(final long amount) {
        this.selfAggregations += amount;
    }

    @Override
    public long getSelfAggregations() {
        return this.selfAggregations;
    }

    @Override
    public void setDmlStatements(final long dmlStatements) {
        this.dmlStatements = dmlStatements;
    }

    @Override
    public void addDmlStatements(final long amount) {
        this.dmlStatements += amount;
    }

    @Override
    public long getDmlStatements() {
        return this.dmlStatements;
    }

    @Override
    public void setTotalDmlStatements(final long totalDmlStatements) {
        this.totalDmlStatements = totalDmlStatements;
    }

    @Override
    public void addTotalDmlStatements(final long amount) {
        this.totalDmlStatements += amount;
    }

    @Override
    public long getTotalDmlStatements() {
        return this.totalDmlStatements;
    }

    @Override
    public void setSelfDmlStatements(final long selfDmlStatements) {
        this.selfDmlStatements = selfDmlStatements;
    }

    @Override
    public void addSelfDmlStatements(final long amount) {
        this.selfDmlStatements += amount;
    }

    @Override
    public long getSelfDmlStatements() {
        return this.selfDmlStatements;
    }

    @Override
    public void setDmlRows(final long dmlRows) {
        this.dmlRows = dmlRows;
    }

    @Override
    public void addDmlRows(final long amount) {
        this.dmlRows += amount;
    }

    @Override
    public long getDmlRows() {
        return this.dmlRows;
    }

    @Override
    public void setTotalDmlRows(final long totalDmlRows) {
        this.totalDmlRows = totalDmlRows;
    }

    @Override
    public void addTotalDmlRows(final long amount) {
        this.totalDmlRows += amount;
    }

    @Override
    public long getTotalDmlRows() {
        return this.totalDmlRows;
    }

    @Override
    public void setSelfDmlRows(final long selfDmlRows) {
        this.selfDmlRows = selfDmlRows;
    }

    @Override
    public void addSelfDmlRows(final long amount) {
        this.selfDmlRows += amount;
    }

    @Override
    public long getSelfDmlRows() {
        return this.selfDmlRows;
    }

    /**
     * User object for the aggregate row. It overrides the display label and the text style of the
     * base line data while reusing its project and delegate.
     */
    static class AggregateApexStackFrameLineNodeData extends ApexStackFrameLineNodeData {

        /**
         * False until markAsRootNode is called; no code here sets it back to false.
         */
        private boolean isRootNode = false;

        @Nullable
        private final String presentableText;

        /**
         * Computes the label eagerly, so later changes to the source node do not alter the text
         * shown for this row.
         */
        AggregateApexStackFrameLineNodeData(@NotNull final ApexStackFrameLineTreeTableNode stackFrameLineNode) {
            super(stackFrameLineNode.getProject(), stackFrameLineNode.getDelegate());

            this.presentableText = computePresentableText(stackFrameLineNode);
        }

        @Nullable
        protected static String computePresentableText(@NotNull final ApexStackFrameLineTreeTableNode stackFrameLineNode) {
            final Project            project  = stackFrameLineNode.getProject();
            final ApexStackFrameLine delegate = stackFrameLineNode.getDelegate();

            String presentableText = AggregateApexStackFrameUtil.getAggregatePresentableText(project, delegate);
            if (presentableText != null && delegate.getLineNumber() > -1) {
                presentableText = presentableText + ":" + delegate.getLineNumber();
            }

            return presentableText;
        }

        final void markAsRootNode() {
            isRootNode = true;
        }

        /**
         * Returns the base class label rather than the aggregated label, so callers can still get
         * the line's own name even when an aggregate label exists.
         */
        @Nullable
        @Override
        protected String getRawNodeName() {
            return super.getPresentableText();
        }

        /**
         * Falls back to the base label when computePresentableText produced null, so a row always
         * gets the inherited label in that case.
         */
        @Nullable
        @Override
        protected String getPresentableText() {
            return (presentableText != null) ? presentableText : super.getPresentableText();
        }

        @Nullable
        @Override
        protected SimpleTextAttributes getSimpleTextAttributes() {
            // Bold marks the row that was flagged as root; every other aggregate row uses regular
            // attributes.
            return (isRootNode) ? SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES : SimpleTextAttributes.REGULAR_ATTRIBUTES;
        }

    }
}
