/*
 * Opens a new tab that shows some context, named by the subclass, of the method or trigger
 * selected in the log tree table. The action is enabled only when the product is licensed and a
 * single node carrying data is selected. Running it starts a cancellable background task that
 * finds the root of the full log tree, or rebuilds that tree when the panel holds only some event
 * types. The task walks the whole tree, collecting paths to stack-frame nodes whose name equals
 * the selected node's name, ignoring case, and passes them to the subclass's createContextTree.
 * The resulting tree opens in a new tab on the UI thread; static helpers let subclasses fold
 * duplicate aggregate nodes together.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrame;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameLine;
import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.common.ui.IcTreeUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.log.model.ApexLogEvent;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.LogAnalyzerPanel;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.LogAnalyzerToolWindow;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import static com.intellij.openapi.progress.PerformInBackgroundOption.ALWAYS_BACKGROUND;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.dualView.TreeTableView;
import com.intellij.ui.tree.TreeVisitor;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclasses supply createContextTree; the fields are set once in the constructor and are read
 * later from the background task.
 */
abstract class AbstractContextAnalysisAction extends BgtAction implements DumbAware {
    /**
     * Every debug message is guarded by isDebugEnabled, so the strings are only built when debug
     * logging is on.
     */
    static final Logger LOG = Logger.getInstance(AbstractContextAnalysisAction.class);
    /**
     * Label that names the context; it appears as is in the action text, task title and tab title,
     * and lower-cased in the description and progress text.
     */
    final String context;
    final LogTreeTableConfiguration configuration;
    final LogAnalyzerPanel logAnalyzerPanel;
    /**
     * Varargs, so it may be null or empty; it is passed unchanged to the new context view tab.
     */
    final LogTreeTableConfiguration[] viewConfigurations;
    protected AbstractContextAnalysisAction(@NotNull final String context, @NotNull final Icon icon, @NotNull final LogTreeTableConfiguration configuration, @NotNull final LogAnalyzerPanel logAnalyzerPanel, @Nullable final LogTreeTableConfiguration ...viewConfigurations) {
        // For example, context "Callers" gives the text "Show Callers" and a description that ends
        // in "display callers of the selected method or trigger."
        super("Show " + context, "Opens a new tab filtered to display " + context.toLowerCase() + " of the selected method or trigger.", icon);
        this.context = context;
        this.configuration = configuration;
        this.logAnalyzerPanel = logAnalyzerPanel;
        this.viewConfigurations = viewConfigurations;
    }

    @Override
    public final void update(@NotNull final AnActionEvent event) {
        // Runs on every UI update, so it reads the current selection each time;
        // getSelectedNodeData is null unless exactly one node is selected and it carries data.
        event.getPresentation().setEnabled(LicenseValidator.isProductEnabled() && (getSelectedNodeData() != null));
    }

    @Override
    public final void actionPerformed(@NotNull final AnActionEvent event) {
        actionPerformed(event.getProject());
    }

    /**
     * Reads the selection once, on the calling thread, before the task starts, so a selection
     * change during the search does not affect this run.
     */
    public final void actionPerformed(@NotNull final Project project) {
        final LogTreeTableNodeData nodeData = getSelectedNodeData();

        if (nodeData != null) {
            final String nodeName = nodeData.getNodeName();
            // The true argument makes the task cancellable; the ProgressManager.checkCanceled
            // calls below are where a cancel takes effect.
            ProgressManager.getInstance().run(new Task.Backgroundable(project, "Filtering for " + context + " of " + nodeName, true, ALWAYS_BACKGROUND) {
                @Override
                public void run(@NotNull final ProgressIndicator progressIndicator) {
                    // Progress is reported in steps: 0.25 after a rebuild, 0.5 after the search,
                    // 0.75 after building the tree, and 1.0 at the end.
                    progressIndicator.setIndeterminate(false);
                    progressIndicator.setFraction(0.0);
                    LogTreeTableNode rootNode = null;

                    @SuppressWarnings("unchecked") final LogTreeTableModel model = ((LogTreeTableModel) ((TreeTableView) logAnalyzerPanel.getLogTreeTable()).getTableModel());

                    // Equal lengths mean the panel was loaded with as many event types as
                    // ApexLogEvent defines, so its model is searched instead of building a new
                    // one.
                    if (logAnalyzerPanel.getConfiguration().getLogEvents().length == ApexLogEvent.values().length) {
                        rootNode = (LogTreeTableNode) model.getRoot();

                        // When the root is an aggregate, the search starts from its first source
                        // node; the assignment inside the condition replaces rootNode with that
                        // node.
                        if ((rootNode instanceof AggregateTreeTableNode) &&
                                (((LogTreeTableNode) (rootNode = (LogTreeTableNode) ContainerUtil.getFirstItem(((AggregateTreeTableNode) rootNode).getSourceNodes()))) != null)) {
                            // Climbs parents while they are LogTreeTableNode instances, to reach
                            // the top of the tree that the source node belongs to.
                            while ((rootNode != null) && (rootNode.getParent() instanceof LogTreeTableNode)) {
                                rootNode = (LogTreeTableNode) rootNode.getParent();
                            }
                        }
                    } else { // If this log hasn't been fully loaded, then do that first.
                        progressIndicator.setText("Building unfiltered log model");
                        // Builds a header node from the model's parsed log with the STANDARD_LOG
                        // event set; it is used only for this search and is not shown in the
                        // panel.
                        rootNode = new LogHeaderTreeTableNode(project, LogTreeTableConfiguration.LogTreeTableConfigurationPreset.STANDARD_LOG.getLogEvents(), model.getLogName(), model.getParsedApexLog());
                        progressIndicator.setFraction(0.25);
                        ProgressManager.checkCanceled();
                    }

                    progressIndicator.setText("Finding " + nodeName + " invocations");
                    // A LinkedHashSet keeps the paths in the order they were visited and ignores a
                    // path that is added twice.
                    final Set<TreePath> matches = new LinkedHashSet<TreePath>();

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Searching for matches against '" + nodeName + "'.");
                    }

                    // Every branch returns CONTINUE, so the visit covers the whole tree, and a
                    // match does not stop descent into its children; nested frames with the same
                    // name therefore each match.
                    IcTreeUtil.visit(rootNode, (path) -> {
                        final Object node = path.getLastPathComponent();

                        if (node instanceof LogTreeTableNode) {
                            LogTreeTableNode logTreeTableNode = (LogTreeTableNode) node;

                            // Skip stack frames whose single line has no line number.
                            if (logTreeTableNode instanceof ApexStackFrameTreeTableNode) {
                                // The delegate of an ApexStackFrameTreeTableNode is cast to
                                // ApexStackFrame here; another delegate type would throw
                                // ClassCastException.
                                List<ApexStackFrameLine> lines = ((ApexStackFrame) ((ApexStackFrameTreeTableNode) logTreeTableNode).getDelegate()).getLines();

                                // Only a frame with exactly one line is tested; with zero or two
                                // lines, line is null and the frame goes on to the name check.
                                final ApexStackFrameLine line = (lines.size() == 1) ? ContainerUtil.getFirstItem(lines) : null;

                                // Such a frame is never added to the matches, even if its name is
                                // equal, but its children are still visited.
                                if ((line != null) && (line.getLineNumber() == -1)) {
                                    ProgressManager.checkCanceled();
                                    return TreeVisitor.Action.CONTINUE;
                                }

                            }

                            // Only frame and frame-line nodes can match; any other node type is
                            // passed over, but its children are still visited.
                            if ((logTreeTableNode instanceof ApexStackFrameTreeTableNode) || (logTreeTableNode instanceof ApexStackFrameLineTreeTableNode)) {
                                final Object userObject = (logTreeTableNode != null) ? ((logTreeTableNode).getUserObject()) : null;
                                final LogTreeTableNodeData frameData = (userObject instanceof LogTreeTableNodeData) ? ((LogTreeTableNodeData) userObject) : null;

                                if (frameData != null) {
                                    final String frameName = frameData.getNodeName();

                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("  Checking '" + frameName + "'.");
                                    }

                                    // Case-insensitive, so "MyClass.run" matches "myclass.RUN";
                                    // the comparison uses the node name, not the presentable text.
                                    if (StringUtil.equalsIgnoreCase(nodeName, frameName)) {
                                        if (LOG.isDebugEnabled()) {
                                            LOG.debug("    It's a match!");
                                        }

                                        matches.add(path);
                                        ProgressManager.checkCanceled();
                                        return TreeVisitor.Action.CONTINUE;
                                    }

                                }

                            }

                        }

                        ProgressManager.checkCanceled();
                        return TreeVisitor.Action.CONTINUE;
                    });

                    progressIndicator.setFraction(0.5);
                    ProgressManager.checkCanceled();

                    // With no matches, the task shows no tab and no message, and progress simply
                    // goes to 1.0.
                    if (!ContainerUtil.isEmpty(matches)) {
                        progressIndicator.setText("Creating " + StringUtil.toLowerCase(context) + " of " + nodeName + " view");
                        // The subclass builds the tree from the matched paths; a null result leads
                        // to the warning dialog below.
                        final AggregateTreeTableNode contextTree = createContextTree(project, nodeData, matches);

                        progressIndicator.setFraction(0.75);
                        ProgressManager.checkCanceled();

                        if (contextTree != null) {
                            progressIndicator.setText("Opening " + StringUtil.toLowerCase(context) + " of " + nodeName + " view");
                            // Runs through invokeLater because the task is on a background thread
                            // and the tab must be created on the UI thread; the tab title is
                            // context, "of", and the node name.
                            ApplicationManager.getApplication().invokeLater(() -> LogAnalyzerToolWindow.newContextViewTab(project, context + " of " + nodeName, contextTree, configuration, viewConfigurations));
                        } else {
                            // The warning dialog is also shown from the UI thread, for the same
                            // reason as the tab.
                            ApplicationManager.getApplication().invokeLater(() -> Messages.showWarningDialog(project, "Failed to create an analysis tree for " + StringUtil.toLowerCase(context) + " of " + nodeName + ".", "Illuminated Cloud"));
                        }

                    }

                    progressIndicator.setFraction(1.0);
                    ProgressManager.checkCanceled();
                }

            });
        }

    }

    @Nullable
    protected final LogTreeTableNode<?, ?> getSelectedNode() {
        final TreeTableView logTreeTable = logAnalyzerPanel.getLogTreeTable();
        final List selection = (logTreeTable != null) ? logTreeTable.getSelection() : Collections.emptyList();

        final Object selected = (selection.size() == 1) ? ContainerUtil.getFirstItem(selection) : null;
        LogTreeTableNode node = (selected instanceof LogTreeTableNode) ? ((LogTreeTableNode) selected) : null;

        // Selecting an aggregate node selects its first source node.
        if (node instanceof AggregateTreeTableNode) {
            final Set<LogTreeTableNode> nodes = ((AggregateTreeTableNode) node).getSourceNodes();

            if (!ContainerUtil.isEmpty(nodes)) {
                // An aggregate with an empty source set is returned as is, since only a non-empty
                // set replaces it.
                node = ContainerUtil.getFirstItem(nodes);
            }

        }

        return node;
    }

    @Nullable
    protected LogTreeTableNodeData<?> getSelectedNodeData() {
        final LogTreeTableNode<?, ?> selectedNode = getSelectedNode();
        return (selectedNode != null) ? selectedNode.getUserObject() : null;
    }

    /**
     * Receives the selected node's data and the matched paths in visit order; returning null makes
     * actionPerformed show a warning instead of a tab.
     */
    @Nullable
    protected abstract AggregateTreeTableNode<?, ?> createContextTree(@NotNull final Project project, @NotNull final LogTreeTableNodeData<?> initialNodeData, @NotNull final Set<TreePath> matches);

    @NotNull
    protected static String getNodeName(@NotNull final TreeNode node) {
        if (node instanceof AggregateTreeTableNode) {
            final Object userObject = ((AggregateTreeTableNode) node).getUserObject();

            if (userObject instanceof LogTreeTableNodeData) {
                final String name = ((LogTreeTableNodeData) userObject).getPresentableText();

                if (StringUtil.isNotEmpty(name)) {
                    return name;
                }

            }

        }

        return node.toString();
    }

    @NotNull
    protected static String getNodePath(@NotNull final AggregateTreeTableNode<?, ?> node) {
        return StringUtil.join(node.getPath(), pathNode -> getNodeName((TreeNode) pathNode), "::");
    }

    /**
     * Same as the three-argument merge with the total metrics included.
     */
    protected static void merge(@NotNull final AggregateTreeTableNode<?, ?> existingNode, @NotNull final AggregateTreeTableNode<?, ?> node) {
        merge(existingNode, node, true);
    }

    /**
     * Folds node's metrics into existingNode. Source nodes are added, the invocation count grows
     * by one, and the self and plain metrics are always added. The total metrics are added only
     * when includeAccumulativeDetails is true. For example, existing totals of 30 ms total and 10
     * ms self, merged with 20 ms total and 5 ms self, give 50 and 15 ms with the flag set, and 30
     * and 15 ms without it.
     */
    protected static void merge(@NotNull final AggregateTreeTableNode<?, ?> existingNode, @NotNull final AggregateTreeTableNode<?, ?> node,
                                final boolean includeAccumulativeDetails) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("  Merging source nodes.");
        }

        // Adding the source nodes keeps a link from the merged node to every underlying node that
        // was folded into it.
        existingNode.addSourceNodes(node.getSourceNodes());

        if (LOG.isDebugEnabled()) {
            LOG.debug("  Incrementing the invocation count to " + (existingNode.getInvocationCount() + 1) + ".");
        }

        // Adds exactly one per merge, whatever invocation count the merged node already holds.
        existingNode.incrementInvocationCount();

        if (includeAccumulativeDetails) {
            final long totalDuration = node.getTotalDuration();

            if (LOG.isDebugEnabled()) {
                LOG.debug("  Adding " + totalDuration + " ms to the aggregate total duration (currently " + existingNode.getTotalDuration() + " ms).");
            }

            existingNode.addTotalDuration(totalDuration);
        }

        // Self duration is added whatever the flag is, unlike the total duration above.
        final long selfDuration = node.getSelfDuration();

        if (LOG.isDebugEnabled()) {
            LOG.debug("  Adding " + selfDuration + " ms to the aggregate self duration (currently " + existingNode.getSelfDuration() + " ms).");
        }

        existingNode.addSelfDuration(selfDuration);
        if (includeAccumulativeDetails) {
            final long totalBytes = node.getTotalBytesUsed();

            if (LOG.isDebugEnabled()) {
                LOG.debug("  Adding " + totalBytes + " bytes to the aggregate total heap usage (currently " + existingNode.getTotalBytesUsed() + " bytes).");
            }

            existingNode.addTotalBytesUsed(totalBytes);
        }

        // Self heap usage is added whatever the flag is; total heap usage was added above only
        // when the flag is set.
        final long selfBytes = node.getSelfBytesUsed();

        if (LOG.isDebugEnabled()) {
            LOG.debug("  Adding " + selfBytes + " bytes to the aggregate self heap usage (currently " + existingNode.getSelfBytesUsed() + " bytes).");
        }

        existingNode.addSelfBytesUsed(selfBytes);

        // The plain SOQL query count is neither a total nor a self value and is always added, like
        // the plain rows, aggregations and DML figures below.
        final long soqlQueries = node.getSoqlQueries();

        if (LOG.isDebugEnabled()) {
            LOG.debug("  Adding " + soqlQueries + " to the SOQL query count (currently " + existingNode.getSoqlQueries() + ").");
        }

        existingNode.addSoqlQueries(soqlQueries);

        if (includeAccumulativeDetails) {
            final long totalSoqlQueries = node.getTotalSoqlQueries();

            if (LOG.isDebugEnabled()) {
                LOG.debug("  Adding " + totalSoqlQueries + " to the total SOQL query count (currently " + existingNode.getTotalSoqlQueries() + ").");
            }

            existingNode.addTotalSoqlQueries(totalSoqlQueries);
        }

        final long selfSoqlQueries = node.getSelfSoqlQueries();

        if (LOG.isDebugEnabled()) {
            LOG.debug("  Adding " + selfSoqlQueries + " to the self SOQL query count (currently " + existingNode.getSelfSoqlQueries() + ").");
        }

        existingNode.addSelfSoqlQueries(selfSoqlQueries);

        final long soqlRows = node.getSoqlRows();

        if (LOG.isDebugEnabled()) {
            LOG.debug("  Adding " + soqlRows + " to the SOQL row count (currently " + existingNode.getSoqlRows() + ").");
        }

        existingNode.addSoqlRows(soqlRows);

        if (includeAccumulativeDetails) {
            final long totalSoqlRows = node.getTotalSoqlRows();

            if (LOG.isDebugEnabled()) {
                LOG.debug("  Adding " + totalSoqlRows + " to the total SOQL row count (currently " + existingNode.getTotalSoqlRows() + ").");
            }

            existingNode.addTotalSoqlRows(totalSoqlRows);
        }

        final long selfSoqlRows = node.getSelfSoqlRows();

        if (LOG.isDebugEnabled()) {
            LOG.debug("  Adding " + selfSoqlRows + " to the self SOQL row count (currently " + existingNode.getSelfSoqlRows() + ").");
        }

        existingNode.addSelfSoqlRows(selfSoqlRows);

        // Aggregation counts follow the same pattern: the plain and self values are always added,
        // and the total only when the flag is set.
        final long soqlAggregations = node.getAggregations();

        if (LOG.isDebugEnabled()) {
            LOG.debug("  Adding " + soqlAggregations + " to the SOQL aggregation count (currently " + existingNode.getAggregations() + ").");
        }

        existingNode.addAggregations(soqlAggregations);

        if (includeAccumulativeDetails) {
            final long totalSoqlAggregations = node.getTotalAggregations();

            if (LOG.isDebugEnabled()) {
                LOG.debug("  Adding " + totalSoqlAggregations + " to the total SOQL aggregation count (currently " + existingNode.getTotalAggregations() + ").");
            }

            existingNode.addTotalAggregations(totalSoqlAggregations);
        }

        final long selfSoqlAggregations = node.getSelfAggregations();

        if (LOG.isDebugEnabled()) {
            LOG.debug("  Adding " + selfSoqlAggregations + " to the self SOQL aggregation count (currently " + existingNode.getSelfAggregations() + ").");
        }

        existingNode.addSelfAggregations(selfSoqlAggregations);

        // DML statement and row counts follow the same plain, total and self pattern as the SOQL
        // counts above.
        final long dmlStatements = node.getDmlStatements();

        if (LOG.isDebugEnabled()) {
            LOG.debug("  Adding " + dmlStatements + " to the DML statement count (currently " + existingNode.getDmlStatements() + ").");
        }

        existingNode.addDmlStatements(dmlStatements);

        if (includeAccumulativeDetails) {
            final long totalDmlStatements = node.getTotalDmlStatements();

            if (LOG.isDebugEnabled()) {
                LOG.debug("  Adding " + totalDmlStatements + " to the total DML statement count (currently " + existingNode.getTotalDmlStatements() + ").");
            }

            existingNode.addTotalDmlStatements(totalDmlStatements);
        }

        final long selfDmlStatements = node.getSelfDmlStatements();

        if (LOG.isDebugEnabled()) {
            LOG.debug("  Adding " + selfDmlStatements + " to the self DML statement count (currently " + existingNode.getSelfDmlStatements() + ").");
        }

        existingNode.addSelfDmlStatements(selfDmlStatements);

        final long dmlRows = node.getDmlRows();

        if (LOG.isDebugEnabled()) {
            LOG.debug("  Adding " + dmlRows + " to the DML row count (currently " + existingNode.getDmlRows() + ").");
        }

        existingNode.addDmlRows(dmlRows);

        if (includeAccumulativeDetails) {
            final long totalDmlRows = node.getTotalDmlRows();

            if (LOG.isDebugEnabled()) {
                LOG.debug("  Adding " + totalDmlRows + " to the total DML row count (currently " + existingNode.getTotalDmlRows() + ").");
            }

            existingNode.addTotalDmlRows(totalDmlRows);
        }

        final long selfDmlRows = node.getSelfDmlRows();

        if (LOG.isDebugEnabled()) {
            LOG.debug("  Adding " + selfDmlRows + " to the self DML row count (currently " + existingNode.getSelfDmlRows() + ").");
        }

        existingNode.addSelfDmlRows(selfDmlRows);
    }

    /**
     * True when the panel's current configuration is one of the presets in
     * CONTEXT_ANALYSIS_CONFIGURATIONS; subclasses can use it to tell which kind of view the action
     * was invoked from.
     */
    protected boolean invokedInContextAnalysisView() {
        return ArrayUtil.contains(logAnalyzerPanel.getConfiguration(), LogTreeTableConfiguration.LogTreeTableConfigurationPreset.CONTEXT_ANALYSIS_CONFIGURATIONS);
    }

}
