/*
 * Builds the tree-table model for one log and re-sorts it by a column. The root is chosen at
 * construction: a placeholder node when no parsed log is given, a header node over the parsed log,
 * or a supplied aggregate node, with columns from the configuration. Sorting runs as a cancellable
 * background task that reorders the children of each aggregate node in place with the column's
 * comparator. The UI thread then resets the root and re-expands the paths that were expanded
 * before the sort.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.common.ui.IcTreeUtil;
import com.raldevo.intellij.log.model.ParsedApexLog;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.ui.tree.TreeVisitor;
import com.intellij.ui.treeStructure.treetable.ListTreeTableModelOnColumns;
import com.intellij.util.ui.ColumnInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LogTreeTableModel extends ListTreeTableModelOnColumns {
    @NotNull
    private final Project project;
    @NotNull
    private final LogTreeTableConfiguration configuration;
    @NotNull
    private final String logName;
    /**
     * Null both for the placeholder root and for a model built around an aggregate node, so null
     * does not by itself mean the model has no content.
     */
    @Nullable
    private final ParsedApexLog parsedApexLog;

    public LogTreeTableModel(@NotNull final Project project, @NotNull final LogTreeTableConfiguration configuration) {
        // The cast picks the constructor taking a parsed log, because a bare null would match both
        // the log and the aggregate-node overloads.
        this(project, configuration, "No log", (ParsedApexLog) null);
    }

    public LogTreeTableModel(@NotNull final Project project, @NotNull final LogTreeTableConfiguration configuration,
                             @NotNull final String logName, @Nullable final ParsedApexLog parsedApexLog) {
        super(parsedApexLog == null
                        ? new EmptyLogTreeTableNode(project, logName)
                        : new LogHeaderTreeTableNode(project, configuration.getLogEvents(), logName, parsedApexLog),
                configuration.getColumnInfos());

        this.project = project;
        this.configuration = configuration;
        this.logName = logName;
        this.parsedApexLog = parsedApexLog;
    }

    public LogTreeTableModel(@NotNull final Project project, @NotNull final LogTreeTableConfiguration configuration,
                             @NotNull final String logName, @NotNull final AggregateTreeTableNode<?, ?> node) {
        // Shows an aggregate node as its own table, so no parsed log is kept and getParsedApexLog
        // returns null.
        super(node, configuration.getColumnInfos());
        this.project = project;
        this.configuration = configuration;
        this.logName = logName;
        this.parsedApexLog = null;

    }

    @NotNull
    public Project getProject() {
        return project;
    }

    @NotNull
    public LogTreeTableConfiguration getConfiguration() {
        return configuration;
    }

    @NotNull
    public String getLogName() {
        return logName;
    }

    @Nullable
    public ParsedApexLog getParsedApexLog() {
        return parsedApexLog;
    }

    /**
     * Matches on the exact runtime class, so a subclass of the requested column does not match. It
     * returns -1 when no column has that class; for columns [A, B, C] and B's class the result is
     * 1.
     */
    public int getColumnIndex(@NotNull final Class<? extends ColumnInfo<?, ?>> columnClass) {
        final ColumnInfo<?, ?>[] columns = getColumnInfos();
        for (int i = 0; i < columns.length; i++) {
            if (columnClass.equals(columns[i].getClass())) {
                return i;
            }
        }

        return -1;
    }

    public void sort(@NotNull final LogTreeTable logTreeTable, final int sortColumn, final boolean ascending) {
        final ColumnInfo<?, ?>[] columns = getColumnInfos();
        // Index 0 and indexes outside the array give no column, and so no comparator and no sort;
        // with three columns only 1 and 2 sort.
        final ColumnInfo<?, ?> column = sortColumn > 0 && sortColumn < columns.length
                ? columns[sortColumn]
                : null;
        final Comparator<LogTreeTableNode<?, ?>> comparator = column instanceof LogTreeTableColumnInfo
                ? ((LogTreeTableColumnInfo) column).getComparator()
                : null;

        // Without a comparator, or when the root is not a DefaultMutableTreeNode, the method
        // returns without starting a task or touching the tree.
        if (comparator != null) {
            final Object rootObject = getRoot();
            if (rootObject instanceof DefaultMutableTreeNode) {
                final DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) rootObject;
                ProgressManager
                        .getInstance()
                        .run(
                                new Task.Backgroundable(getProject(),
                                        "Sorting by " + column.getName() + " " + (ascending ? "ascending" : "descending"), true,
                                        PerformInBackgroundOption.ALWAYS_BACKGROUND
                                ) {
                                    @Override
                                    public void run(@NotNull ProgressIndicator progressIndicator) {
                                        // Paths are collected while visiting, before children
                                        // move. A TreePath holds node objects, not indexes, so
                                        // each saved path still points to the same nodes after
                                        // reordering.
                                        final LinkedList<TreePath> expandedTreePaths = new LinkedList<>();

                                        progressIndicator.setIndeterminate(true);
                                        IcTreeUtil.visit(rootNode, treePath -> {
                                            if (logTreeTable.getTree().isExpanded(treePath)) {
                                                expandedTreePaths.add(treePath);
                                            }

                                            final Object lastTreePathComponent = treePath.getLastPathComponent();
                                            if (lastTreePathComponent instanceof AggregateTreeTableNode) {
                                                final AggregateTreeTableNode<?, ?> aggregateTreeTableNode =
                                                        (AggregateTreeTableNode<?, ?>) lastTreePathComponent;
                                                final int childCount = aggregateTreeTableNode.getChildCount();
                                                if (childCount > 0) {
                                                    final List<LogTreeTableNode<?, ?>> treeTableNodes = new ArrayList<>(childCount);
                                                    // Children are taken from the last index down so
                                                    // that each remove leaves the indexes still to read
                                                    // unchanged. The list is therefore filled in
                                                    // reverse: children a, b, c go in as c, b, a.
                                                    for (int i = childCount - 1; i >= 0; --i) {
                                                        final TreeNode childAt = aggregateTreeTableNode.getChildAt(i);
                                                        if (!(childAt instanceof LogTreeTableNode)) {
                                                            progressIndicator.checkCanceled();
                                                            return TreeVisitor.Action.CONTINUE;
                                                        }

                                                        final LogTreeTableNode<?, ?> treeTableNode = (LogTreeTableNode<?, ?>) childAt;
                                                        treeTableNodes.add(treeTableNode);
                                                        aggregateTreeTableNode.remove(treeTableNode);
                                                    }

                                                    // List.sort is stable, so in ascending order
                                                    // children that the comparator ties keep the
                                                    // reversed order from the collection step. The
                                                    // descending reverse then puts ties back in their
                                                    // former order.
                                                    treeTableNodes.sort(comparator);
                                                    if (!ascending) {
                                                        Collections.reverse(treeTableNodes);
                                                    }
                                                    // Each add appends at the end, so the parent's
                                                    // children end up exactly in list order.
                                                    for (final LogTreeTableNode<?, ?> treeTableNode : treeTableNodes) {
                                                        aggregateTreeTableNode.add(treeTableNode);
                                                    }
                                                }
                                            }

                                            // Checking per node lets a cancel stop the walk
                                            // between nodes; the thrown cancellation also skips
                                            // the UI update below.
                                            progressIndicator.checkCanceled();
                                            return TreeVisitor.Action.CONTINUE;
                                        });

                                        progressIndicator.checkCanceled();
                                        // setRoot fires a structure change on the UI thread, which
                                        // collapses the tree view, so the saved paths are expanded
                                        // again right after.
                                        ApplicationManager.getApplication().invokeLater(() -> {
                                            setRoot(rootNode);
                                            // Restore the expanded tree paths.
                                            for (final TreePath treePath : expandedTreePaths) {
                                                logTreeTable.getTree().expandPath(treePath);
                                            }
                                        });
                                    }
                                });
            }
        }
    }

}
