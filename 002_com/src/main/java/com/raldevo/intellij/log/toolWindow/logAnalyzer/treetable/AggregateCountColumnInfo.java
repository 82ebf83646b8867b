/*
 * Defines tree-table columns that show numeric metrics (invocation count, duration, heap bytes,
 * SOQL queries and rows, aggregations, DML statements and rows) for nodes of an aggregated log
 * tree. Each column reads a Long from an AggregateTreeTableNode through a value extractor, formats
 * it with optional units, and sorts by that value and then by node name. When showRatio is set,
 * the cell renderer wraps the inherited renderer in a panel and adds a progress bar on the right.
 * The bar shows the node's value as a percentage of a value read from the tree's root through a
 * second extractor. Most constants are built from another constant, inheriting its preferred width
 * text and units and adding a name suffix.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrame;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameLine;
import com.raldevo.intellij.util.IcUiUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColoredTableCellRenderer;
import com.intellij.ui.JBColor;
import com.intellij.ui.dualView.TreeTableView;
import com.intellij.ui.treeStructure.treetable.TreeTableTree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Comparator;
import java.util.function.Function;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicProgressBarUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * All constructors are private, so the public constants below are the only instances.
 */
public class AggregateCountColumnInfo extends FormattableTreeTableColumnInfo {

    public static final AggregateCountColumnInfo CALLER_INVOCATION_COUNT_INSTANCE      = new AggregateCountColumnInfo("Invocation Count", "123456",  AggregateTreeTableNode::getInvocationCount);
    /**
     * Same name and extractors as the caller invocation column, but with showRatio off, so cells
     * get no progress bar and the preferred width gets no padding.
     */
    public static final AggregateCountColumnInfo CALLEE_INVOCATION_COUNT_INSTANCE      = new AggregateCountColumnInfo(CALLER_INVOCATION_COUNT_INSTANCE, false);

    public static final AggregateCountColumnInfo CALLER_DURATION_INSTANCE              = new AggregateCountColumnInfo("Duration", "12345 ms",  AggregateTreeTableNode::getTotalDuration, "ms");
    /**
     * The three-argument copy constructor keeps the source column's rootValueExtractor and
     * showRatio, so this column is named "Duration (Total)" and still measures against the root's
     * getTotalDuration.
     */
    public static final AggregateCountColumnInfo CALLEE_TOTAL_DURATION_INSTANCE        = new AggregateCountColumnInfo(CALLER_DURATION_INSTANCE, " (Total)", AggregateTreeTableNode::getTotalDuration);
    /**
     * Self columns read the self value for the cell but the total value for the root. For example,
     * a self duration of 30 ms under a root total of 120 ms draws a bar at 25.00%.
     */
    public static final AggregateCountColumnInfo CALLEE_SELF_DURATION_INSTANCE         = new AggregateCountColumnInfo(CALLER_DURATION_INSTANCE, " (Self)", AggregateTreeTableNode::getSelfDuration, AggregateTreeTableNode::getTotalDuration);

    public static final AggregateCountColumnInfo CALLER_HEAP_INSTANCE                  = new AggregateCountColumnInfo("Heap", "12345678 bytes",  AggregateTreeTableNode::getTotalBytesUsed, "bytes");
    public static final AggregateCountColumnInfo CALLEE_TOTAL_HEAP_INSTANCE            = new AggregateCountColumnInfo(CALLER_HEAP_INSTANCE, " (Total)", AggregateTreeTableNode::getTotalBytesUsed);
    public static final AggregateCountColumnInfo CALLEE_SELF_HEAP_INSTANCE             = new AggregateCountColumnInfo(CALLER_HEAP_INSTANCE, " (Self)", AggregateTreeTableNode::getSelfBytesUsed, AggregateTreeTableNode::getTotalBytesUsed);

    public static final AggregateCountColumnInfo CALLER_SOQL_INSTANCE                  = new AggregateCountColumnInfo("SOQL Queries", "12345",  AggregateTreeTableNode::getSoqlQueries);
    /**
     * Cells read getTotalSoqlQueries, while the root extractor is inherited from
     * CALLER_SOQL_INSTANCE, which is getSoqlQueries.
     */
    public static final AggregateCountColumnInfo CALLEE_TOTAL_SOQL_INSTANCE            = new AggregateCountColumnInfo(CALLER_SOQL_INSTANCE, " (Total)", AggregateTreeTableNode::getTotalSoqlQueries);
    public static final AggregateCountColumnInfo CALLEE_SELF_SOQL_INSTANCE             = new AggregateCountColumnInfo(CALLER_SOQL_INSTANCE, " (Self)", AggregateTreeTableNode::getSelfSoqlQueries, AggregateTreeTableNode::getTotalSoqlQueries);

    public static final AggregateCountColumnInfo CALLER_SOQL_ROWS_INSTANCE             = new AggregateCountColumnInfo("SOQL Rows", "12345",  AggregateTreeTableNode::getSoqlRows);
    public static final AggregateCountColumnInfo CALLEE_TOTAL_SOQL_ROWS_INSTANCE       = new AggregateCountColumnInfo(CALLER_SOQL_ROWS_INSTANCE, " (Total)", AggregateTreeTableNode::getTotalSoqlRows);
    public static final AggregateCountColumnInfo CALLEE_SELF_SOQL_ROWS_INSTANCE        = new AggregateCountColumnInfo(CALLER_SOQL_ROWS_INSTANCE, " (Self)", AggregateTreeTableNode::getSelfSoqlRows, AggregateTreeTableNode::getTotalSoqlRows);

    public static final AggregateCountColumnInfo CALLER_AGGS_INSTANCE                  = new AggregateCountColumnInfo("Aggregations", "12345",  AggregateTreeTableNode::getAggregations);
    public static final AggregateCountColumnInfo CALLEE_TOTAL_AGGS_INSTANCE            = new AggregateCountColumnInfo(CALLER_AGGS_INSTANCE, " (Total)", AggregateTreeTableNode::getTotalAggregations);
    public static final AggregateCountColumnInfo CALLEE_SELF_AGGS_INSTANCE             = new AggregateCountColumnInfo(CALLER_AGGS_INSTANCE, " (Self)", AggregateTreeTableNode::getSelfAggregations, AggregateTreeTableNode::getTotalAggregations);

    public static final AggregateCountColumnInfo CALLER_DML_INSTANCE                   = new AggregateCountColumnInfo("DML Statements", "12345",  AggregateTreeTableNode::getDmlStatements);
    public static final AggregateCountColumnInfo CALLEE_TOTAL_DML_INSTANCE             = new AggregateCountColumnInfo(CALLER_DML_INSTANCE, " (Total)", AggregateTreeTableNode::getTotalDmlStatements);
    public static final AggregateCountColumnInfo CALLEE_SELF_DML_INSTANCE              = new AggregateCountColumnInfo(CALLER_DML_INSTANCE, " (Self)", AggregateTreeTableNode::getSelfDmlStatements, AggregateTreeTableNode::getTotalDmlStatements);

    public static final AggregateCountColumnInfo CALLER_DML_ROWS_INSTANCE              = new AggregateCountColumnInfo("DML Rows", "12345",  AggregateTreeTableNode::getDmlRows);
    public static final AggregateCountColumnInfo CALLEE_TOTAL_DML_ROWS_INSTANCE        = new AggregateCountColumnInfo(CALLER_DML_ROWS_INSTANCE, " (Total)", AggregateTreeTableNode::getTotalDmlRows);
    public static final AggregateCountColumnInfo CALLEE_SELF_DML_ROWS_INSTANCE         = new AggregateCountColumnInfo(CALLER_DML_ROWS_INSTANCE, " (Self)", AggregateTreeTableNode::getSelfDmlRows, AggregateTreeTableNode::getTotalDmlRows);

    /**
     * Eight spaces appended to the preferred string value when a bar is shown, so the column
     * reserves room for it. The renderer measures the same string in the editor font to size the
     * bar.
     */
    private static final String PROGRESS_BAR_PADDING = "        ";

    private final String preferredStringValue;
    /**
     * Reads the number that is shown in the cell and used for sorting.
     */
    final Function<AggregateTreeTableNode<?, ?>, Long> valueExtractor;
    /**
     * Read from the root node to give the denominator of the percentage bar.
     */
    final Function<AggregateTreeTableNode<?, ?>, Long> rootValueExtractor;
    private final String valueUnits;
    /**
     * Turns on the progress bar in the renderer and the extra width padding in
     * getPreferredStringValue.
     */
    final boolean showRatio;

    private AggregateCountColumnInfo(@NotNull final String name, @NotNull final String preferredStringValue, @NotNull final Function<AggregateTreeTableNode<?, ?>, Long> valueExtractor) {
        // Base columns use one extractor for both the cell value and the root value, with the bar
        // turned on. This variant also has no units.
        this(name, preferredStringValue, valueExtractor, valueExtractor, null, true);
    }
    private AggregateCountColumnInfo(@NotNull final String name, @NotNull final String preferredStringValue, @NotNull final Function<AggregateTreeTableNode<?, ?>, Long> valueExtractor, @Nullable final String valueUnits) {
        this(name, preferredStringValue, valueExtractor, valueExtractor, valueUnits, true);
    }
    private AggregateCountColumnInfo(@NotNull final AggregateCountColumnInfo existingColumnInfo, @NotNull final String nameSuffix, @NotNull final Function<AggregateTreeTableNode<?, ?>, Long> valueExtractor) {
        this(existingColumnInfo, nameSuffix, valueExtractor, existingColumnInfo.rootValueExtractor, existingColumnInfo.showRatio);
    }
    private AggregateCountColumnInfo(@NotNull AggregateCountColumnInfo existingColumnInfo, boolean showRatio) {
        this(existingColumnInfo, "", existingColumnInfo.valueExtractor, existingColumnInfo.rootValueExtractor, showRatio);
    }
    private AggregateCountColumnInfo(@NotNull final AggregateCountColumnInfo existingColumnInfo, @NotNull final String nameSuffix, @NotNull final Function<AggregateTreeTableNode<?, ?>, Long> valueExtractor, @NotNull final Function<AggregateTreeTableNode<?, ?>, Long> rootValueExtractor) {
        this(existingColumnInfo, nameSuffix, valueExtractor, rootValueExtractor, existingColumnInfo.showRatio);
    }
    private AggregateCountColumnInfo(@NotNull final AggregateCountColumnInfo existingColumnInfo, @NotNull final String nameSuffix, @NotNull final Function<AggregateTreeTableNode<?, ?>, Long> valueExtractor, @NotNull final Function<AggregateTreeTableNode<?, ?>, Long> rootValueExtractor, final boolean showRatio) {
        // The name is the source name plus the suffix. Preferred string and units are always taken
        // from the source column, and only the extractors and ratio flag vary.
        this(existingColumnInfo.getName() + nameSuffix, existingColumnInfo.preferredStringValue, valueExtractor, rootValueExtractor, existingColumnInfo.valueUnits, showRatio);
    }
    private AggregateCountColumnInfo(@NotNull final String name, @NotNull final String preferredStringValue, @NotNull final Function<AggregateTreeTableNode<?, ?>, Long> valueExtractor, @NotNull final Function<AggregateTreeTableNode<?, ?>, Long> rootValueExtractor, @Nullable final String valueUnits, final boolean showRatio) {
        super(name);

        this.preferredStringValue = preferredStringValue;
        this.valueExtractor = valueExtractor;
        this.rootValueExtractor = rootValueExtractor;
        this.valueUnits = valueUnits;
        this.showRatio = showRatio;
    }

    @Nullable
    @Override
    public String getPreferredStringValue() {
        // For example, "12345 ms" becomes "12345 ms" followed by eight spaces when showRatio is
        // true, widening the column for the bar.
        return preferredStringValue + (showRatio ? PROGRESS_BAR_PADDING : "");
    }

    @Nullable
    @Override
    public TableCellRenderer getRenderer(LogTreeTableNode<?, ?> o) {
        // Builds a new wrapper around the superclass renderer on every call, so each returned
        // renderer has its own progress bar.
        return new CallerAggregateCountCellRenderer(super.getRenderer(o));
    }
    @Override
    protected void customizeRenderer(@NotNull final ColoredTableCellRenderer cellRenderer, @Nullable final Object o, @Nullable final String s) {
        // Numbers are right-aligned so digits line up down the column.
        cellRenderer.setTextAlign(SwingConstants.RIGHT);
        super.customizeRenderer(cellRenderer, o, s);
    }

    @Nullable
    @Override
    protected String valueOf(@NotNull LogTreeTableNode<?, ?> treeNode, @NotNull LogTreeTableNodeData<?> nodeData, @NotNull ApexStackFrame stackFrame) {
        // Both valueOf overloads ignore the node data and the frame: the text depends only on the
        // tree node and this column's extractor.
        return this.getValue(treeNode, this.valueExtractor);
    }

    @Nullable
    @Override
    protected String valueOf(@NotNull LogTreeTableNode<?, ?> treeNode, @NotNull LogTreeTableNodeData<?> nodeData, @NotNull ApexStackFrameLine stackFrameLine) {
        return this.getValue(treeNode, this.valueExtractor);
    }

    final Long getRawValue(@NotNull final LogTreeTableNode<?, ?> treeNode, @NotNull final Function<AggregateTreeTableNode<?, ?>, Long> valueExtractor) {
        // Nodes that are not AggregateTreeTableNode yield null. They then get an empty cell, sort
        // ahead of numbered rows, and draw no bar.
        return treeNode instanceof AggregateTreeTableNode ? valueExtractor.apply((AggregateTreeTableNode)treeNode) : null;
    }

    @Nullable
    private String getValue(@NotNull final LogTreeTableNode<?, ?> treeNode, @NotNull final Function<AggregateTreeTableNode<?, ?>, Long> valueExtractor) {
        final Long rawValue = getRawValue(treeNode, valueExtractor);
        String value = rawValue != null ? String.valueOf(rawValue) : null;
        // Units are appended only when there is a value and units are set. For example, 250 with
        // "ms" becomes "250 ms", while count columns have null units and show "250".
        if (StringUtil.isNotEmpty(value) && StringUtil.isNotEmpty(this.valueUnits)) {
            value += " " + valueUnits;
        }

        return value;
    }

    @Nullable
    @Override
    public Comparator<LogTreeTableNode<?, ?>> getComparator() {
        return (o1, o2) -> {
            // A null node is treated the same as a null value.
            final Long value1 = o1 != null ? this.getRawValue(o1, this.valueExtractor) : null, value2 = o2 != null ? this.getRawValue(o2, this.valueExtractor) : null;
            // A null value sorts before any number. When both values are null or the numbers are
            // equal, control falls through to the name comparison.
            if (!(value1 == null && value2 == null)) {
                if (value1 == null && value2 != null) {
                    return -1;
                } else if (value1 != null && value2 == null) {
                    return 1;
                } else {
                    final int valueComparison = value1.compareTo(value2);
                    if (valueComparison != 0) {
                        return valueComparison;
                    }
                }
            }
            // The tie-break compares node names, ignoring case, so rows with equal metrics keep a
            // stable alphabetical order.
            return StringUtil.compare(o1 != null ? o1.getUserObject().getNodeName() : null, o2 != null ? o2.getUserObject().getNodeName() : null, true);
        };
    }

    /**
     * An inner class, so it reads the enclosing column's extractors and showRatio flag. It reuses
     * one JProgressBar and reconfigures it on every cell it paints.
     */
    class CallerAggregateCountCellRenderer implements TableCellRenderer {
        @NotNull
        private final TableCellRenderer delegate;
        private final JProgressBar progressBar;

        CallerAggregateCountCellRenderer(@NotNull final TableCellRenderer delegate) {
            this.delegate = delegate;
            // The range is 0 to 100, so the bar's value is a whole percentage.
            this.progressBar = new JProgressBar(JProgressBar.HORIZONTAL, 0, 100);
            // In BasicProgressBarUI these colors paint the label text: white over the filled
            // dark-blue part and dark blue over the unfilled part, keeping the percentage readable
            // on both.
            this.progressBar.setUI(new BasicProgressBarUI() {
                @Override
                protected Color getSelectionBackground() { return JBColor.BLUE.darker(); }
                @Override
                protected Color getSelectionForeground() { return JBColor.WHITE; }
            });
            this.progressBar.setForeground(JBColor.BLUE.darker());
            this.progressBar.setBorderPainted(true);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            final JPanel panel;

            // A fresh panel per cell. The delegate is called with hasFocus false, so its component
            // never draws a focus border.
            panel = new JPanel(new BorderLayout());

            // Call the delegate renderer
            panel.add(delegate.getTableCellRendererComponent(table, value, isSelected, false, row, column), BorderLayout.CENTER);

            if (showRatio) {
                // The node is found from the table row, and its root by walking up the parents.
                // Either may be null when the table is not a tree table.
                final LogTreeTableNode<?, ?> treeNode = getNode(table, row), rootNode = getRootNode(treeNode);
                final Long rawValue = treeNode != null ? getRawValue(treeNode, valueExtractor) : null, rawRootValue = rootNode != null ? getRawValue(rootNode, rootValueExtractor) : null;
                // The bar is added only when both values are known and the root value is positive,
                // which avoids division by zero. Otherwise the cell shows only the delegate text.
                if (rawValue != null && rawRootValue != null && rawRootValue > 0) {
                    // For example, 45 against a root of 120 gives 37.5. Math.round sets the bar to
                    // 38, and the label reads "37.50%". A value above the root gives a label over
                    // 100% while the bar is clamped at its maximum of 100.
                    final float fractionalFull = (float)rawValue / rawRootValue * 100;
                    int fullNESTED = Math.round(fractionalFull);
                    this.progressBar.setValue(fullNESTED);

                    final String rootPercentStr = String.format("%3.2f", fractionalFull);
                    this.progressBar.setString(rootPercentStr + "%");
                    this.progressBar.setStringPainted(true);

                    // The bar is as wide as the eight-space padding measured in the editor font,
                    // matching the width getPreferredStringValue reserved.
                    final int progressBarWidth = table.getFontMetrics(IcUiUtil.getEditorFont()).stringWidth(PROGRESS_BAR_PADDING);
                    // Four pixels shorter than the row, so the bar does not touch the cell edges.
                    final int progressBarHeight = table.getCellRect(row, column, true).height - 4;
                    this.progressBar.setPreferredSize(new Dimension(progressBarWidth, progressBarHeight));
                    // The border takes the row's current background, selected or not, so it blends
                    // into the cell instead of drawing a visible frame.
                    this.progressBar.setBorder(BorderFactory.createLineBorder(isSelected ? table.getSelectionBackground() : table.getBackground()));
                    panel.add(this.progressBar, BorderLayout.EAST);
                }
            }

            return panel;
        }

        @Nullable
        public LogTreeTableNode<?, ?> getNode(final @NotNull JTable table, int row) {
            LogTreeTableNode<?, ?> node = null;

            // Only a TreeTableView can map a row to a tree node. Any other table yields null, and
            // no bar is drawn.
            if ((table instanceof TreeTableView)) {
                final TreeTableTree tree = ((TreeTableView)table).getTree();
                final TreePath pathForRow = tree != null ? tree.getPathForRow(row) : null;
                final Object lastPathComponent = pathForRow != null ? pathForRow.getLastPathComponent() : null;
                if (lastPathComponent instanceof LogTreeTableNode) {
                    node = (LogTreeTableNode<?, ?>)lastPathComponent;
                }
            }

            return node;
        }
        @Nullable
        public LogTreeTableNode<?, ?> getRootNode(@Nullable final LogTreeTableNode<?, ?> node) {
            LogTreeTableNode<?, ?> rootNode = node;

            TreeNode parent;
            // The empty loop body walks up to the topmost ancestor. The loop leaves parent null
            // when node is null.
            for (parent = rootNode; parent != null && parent.getParent() != null; parent = parent.getParent()) {}
            // When node is null the method returns null. If the topmost ancestor is not a
            // LogTreeTableNode, the original node is returned unchanged.
            if (parent instanceof LogTreeTableNode) {
                rootNode = (LogTreeTableNode<?, ?>)parent;
            }

            return rootNode;
        }
    }
}
