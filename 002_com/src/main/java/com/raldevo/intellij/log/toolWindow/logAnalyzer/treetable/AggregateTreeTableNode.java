package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import java.util.Set;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import org.jetbrains.annotations.NotNull;

/**
 * Aggregates logs.
 */
public interface AggregateTreeTableNode<U extends LogTreeTableNodeData<D>, D>
        extends MutableTreeNode {

    /**
     * Add node.
     *
     * @param newChild The node.
     */
    void add(MutableTreeNode newChild);

    /**
     * Get node path.
     *
     * @return The node path.
     */
    TreeNode[] getPath();

    /**
     * Get node user object.
     *
     * @return The user object.
     */
    @NotNull
    U getUserObject();

    /**
     * Get node delegate data.
     *
     * @return The delegate.
     */
    @NotNull
    D getDelegate();

    /**
     * Add source nodes.
     *
     * @param sourceNodes The source nodes.
     */
    void addSourceNodes(@NotNull Set<? extends LogTreeTableNode<?, ?>> sourceNodes);

    /**
     * Get source nodes.
     *
     * @return The source nodes.
     */
    @NotNull
    Set<? extends LogTreeTableNode<?, ?>> getSourceNodes();

    /**
     * Mark as root node.
     */
    void markAsRootNode();

    /**
     * Increment invocation count.
     */
    void incrementInvocationCount();

    /**
     * Get invocation count.
     *
     * @return The count.
     */
    long getInvocationCount();

    /**
     * Set total duration.
     *
     * @param totalDuration The duration.
     */
    void setTotalDuration(long totalDuration);

    /**
     * Add to total duration.
     *
     * @param totalDuration The duration.
     */
    void addTotalDuration(long totalDuration);

    /**
     * Get total duration.
     *
     * @return The duration.
     */
    long getTotalDuration();

    /**
     * Set self duration.
     *
     * @param selfDuration The duration.
     */
    void setSelfDuration(long selfDuration);

    /**
     * Add to self duration.
     *
     * @param selfDuration The duration.
     */
    void addSelfDuration(long selfDuration);

    /**
     * Get self duration.
     *
     * @return The duration.
     */
    long getSelfDuration();

    /**
     * Set total bytes used.
     *
     * @param totalBytesUsed The bytes used.
     */
    void setTotalBytesUsed(long totalBytesUsed);

    /**
     * Add to total bytes used.
     *
     * @param totalBytesUsed The bytes used.
     */
    void addTotalBytesUsed(long totalBytesUsed);

    /**
     * Get total bytes used.
     *
     * @return The bytes used.
     */
    long getTotalBytesUsed();

    /**
     * Set self bytes used.
     *
     * @param selfBytesUsed The bytes used.
     */
    void setSelfBytesUsed(long selfBytesUsed);

    /**
     * Add self bytes used.
     *
     * @param selfBytesUsed The bytes used.
     */
    void addSelfBytesUsed(long selfBytesUsed);

    /**
     * Get self bytes used.
     *
     * @return The bytes used.
     */
    long getSelfBytesUsed();

    /**
     * Set SOQL queries count.
     *
     * @param soqlQueries The queries count.
     */
    void setSoqlQueries(long soqlQueries);

    /**
     * Add to SOQL queries count.
     *
     * @param soqlQueries The queries count.
     */
    void addSoqlQueries(long soqlQueries);

    /**
     * Get SOQL queries count.
     *
     * @return The queries count.
     */
    long getSoqlQueries();

    /**
     * Set total SOQL queries count.
     *
     * @param totalSoqlQueries The queries count.
     */
    void setTotalSoqlQueries(long totalSoqlQueries);

    /**
     * Add total SOQL queries count.
     *
     * @param totalSoqlQueries The queries count.
     */
    void addTotalSoqlQueries(long totalSoqlQueries);

    /**
     * Get total SOQL queries count.
     *
     * @return The queries count.
     */
    long getTotalSoqlQueries();

    /**
     * Set self SOQL queries count.
     *
     * @param selfSoqlQueries The queries count.
     */
    void setSelfSoqlQueries(long selfSoqlQueries);

    /**
     * Add self SOQL queries count.
     *
     * @param selfSoqlQueries The queries count.
     */
    void addSelfSoqlQueries(long selfSoqlQueries);

    /**
     * Get self SOQL queries count.
     *
     * @return The queries count.
     */
    long getSelfSoqlQueries();

    /**
     * Set SOQL rows count.
     *
     * @param soqlRows The row count.
     */
    void setSoqlRows(long soqlRows);

    /**
     * Add SOQL rows count.
     *
     * @param soqlRows The row count.
     */
    void addSoqlRows(long soqlRows);

    /**
     * Get SOQL rows count.
     *
     * @return The row count.
     */
    long getSoqlRows();

    /**
     * Set total SOQL rows count.
     *
     * @param totalSoqlRows The row count.
     */
    void setTotalSoqlRows(long totalSoqlRows);

    /**
     * Add total SOQL rows count.
     *
     * @param totalSoqlRows The row count.
     */
    void addTotalSoqlRows(long totalSoqlRows);

    /**
     * Get total SOQL rows count.
     *
     * @return The row count.
     */
    long getTotalSoqlRows();

    /**
     * Set self SOQL rows count.
     *
     * @param selfSoqlRows The row count.
     */
    void setSelfSoqlRows(long selfSoqlRows);

    /**
     * Add self SOQL rows count.
     *
     * @param selfSoqlRows The row count.
     */
    void addSelfSoqlRows(long selfSoqlRows);

    /**
     * Get self SOQL rows count.
     *
     * @return The row count.
     */
    long getSelfSoqlRows();

    /**
     * Set aggregations count.
     *
     * @param aggregations The aggregations count.
     */
    void setAggregations(long aggregations);

    /**
     * Add aggregations count.
     *
     * @param aggregations The aggregations count.
     */
    void addAggregations(long aggregations);

    /**
     * Get aggregation count.
     *
     * @return The aggregations count.
     */
    long getAggregations();

    /**
     * Set total aggregations count.
     *
     * @param totalAggregations The aggregations count.
     */
    void setTotalAggregations(long totalAggregations);

    /**
     * Add total aggregations count.
     *
     * @param totalAggregations The aggregations count.
     */
    void addTotalAggregations(long totalAggregations);

    /**
     * Get total aggregations count.
     *
     * @return The aggregations count.
     */
    long getTotalAggregations();

    /**
     * Set self aggregations count.
     *
     * @param selfAggregations The aggregations count.
     */
    void setSelfAggregations(long selfAggregations);

    /**
     * Add self aggregations count.
     *
     * @param selfAggregations The aggregations count.
     */
    void addSelfAggregations(long selfAggregations);

    /**
     * Get self aggregations count.
     *
     * @return The aggregations count.
     */
    long getSelfAggregations();

    /**
     * Set DML statements count.
     *
     * @param dmlStatements The statements count.
     */
    void setDmlStatements(long dmlStatements);

    /**
     * Add DML statements count.
     *
     * @param dmlStatements The statements count.
     */
    void addDmlStatements(long dmlStatements);

    /**
     * Get DML statements count.
     *
     * @return The statements count.
     */
    long getDmlStatements();

    /**
     * Set total DML statements count.
     *
     * @param totalDmlStatements The statements count.
     */
    void setTotalDmlStatements(long totalDmlStatements);

    /**
     * Add total DML statements count.
     *
     * @param totalDmlStatements The statements count.
     */
    void addTotalDmlStatements(long totalDmlStatements);

    /**
     * Get total DML statements count.
     *
     * @return The statements count.
     */
    long getTotalDmlStatements();

    /**
     * Set self DML statements count.
     *
     * @param selfDmlStatements The statements count.
     */
    void setSelfDmlStatements(long selfDmlStatements);

    /**
     * Add self DML statements count.
     *
     * @param selfDmlStatements The statements count.
     */
    void addSelfDmlStatements(long selfDmlStatements);

    /**
     * Get self DML statements count.
     *
     * @return The statements count.
     */
    long getSelfDmlStatements();

    /**
     * Set DML rows count.
     *
     * @param dmlRows The row count.
     */
    void setDmlRows(long dmlRows);

    /**
     * Add DML rows count.
     *
     * @param dmlRows The row count.
     */
    void addDmlRows(long dmlRows);

    /**
     * Get DML rows count.
     *
     * @return The row count.
     */
    long getDmlRows();

    /**
     * Set total DML rows count.
     *
     * @param totalDmlRows The row count.
     */
    void setTotalDmlRows(long totalDmlRows);

    /**
     * Add total DML rows count.
     *
     * @param totalDmlRows The row count.
     */
    void addTotalDmlRows(long totalDmlRows);

    /**
     * Get total DML rows count.
     *
     * @return The row count.
     */
    long getTotalDmlRows();

    /**
     * Set self DML rows count.
     *
     * @param selfDmlRows The row count.
     */
    void setSelfDmlRows(long selfDmlRows);

    /**
     * Add self DML rows count.
     *
     * @param selfDmlRows The row count.
     */
    void addSelfDmlRows(long selfDmlRows);

    /**
     * Get self DML rows count.
     *
     * @return The row count.
     */
    long getSelfDmlRows();
}
