/*
 * Builds the Callers analysis tree for the log tree table. Each selected tree path becomes a chain
 * that starts at the selected stack-frame node and runs outward through the frame-line nodes that
 * led to it. When only some chains show SOQL (or, failing that, DML) at their selected line, the
 * chains are narrowed to those. All chains are then merged by node path into one tree rooted at
 * the first chain's selected node. Before merging, each caller node takes on the selected node's
 * metrics, so merged callers add up the work of the selections beneath them.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrame;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameEvent;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameLine;
import com.raldevo.intellij.log.model.ApexLogEvent;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.LogAnalyzerConstants;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.LogAnalyzerPanel;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.IconManager;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Context-analysis action that supplies its tree through the createContextTree override below.
 */
public class ShowCallersAction extends AbstractContextAnalysisAction {

    private static final Logger LOG = Logger.getInstance(ShowCallersAction.class);

    /**
     * Loaded once for the class from a bundled SVG resource and shared by every instance.
     */
    private static final Icon SHOW_CALLERS_ICON = IconManager.getInstance().getIcon("/images/callers.svg", ShowCallersAction.class);

    /**
     * The CALLER_ANALYSIS preset picks the tree table configuration used to show the resulting
     * tree.
     */
    public ShowCallersAction(@NotNull LogAnalyzerPanel logAnalyzerPanel) {
        super("Callers", SHOW_CALLERS_ICON, LogTreeTableConfiguration.LogTreeTableConfigurationPreset.CALLER_ANALYSIS, logAnalyzerPanel);
    }

    /**
     * The project and node data are not used; the tree comes only from the selected paths. These
     * run in order: build inverted caller chains, optionally narrow them to database work, then
     * merge them into one tree.
     */
    @Nullable
    @Override
    protected AggregateTreeTableNode<?,?> createContextTree(@NotNull final Project project,
                                                            @NotNull final LogTreeTableNodeData<?> nodeData,
                                                            @NotNull final Set<TreePath> contextPaths) {
        return createContextTree(filterForPartialDatabaseExecution(getCallerPaths(contextPaths)));
    }

    /**
     * Turns each tree path into a list that begins with the selected node, followed by its callers
     * from nearest to outermost. For example, a path root, L1, L2, F (where L are frame-line nodes
     * and F is a frame leaf) yields [F, L2, L1], with F parent of L2 and L2 parent of L1.
     */
    @NotNull
    private List<List<AggregateTreeTableNode<?,?>>> getCallerPaths(@NotNull final Set<TreePath> contextPaths) {
        final List<List<AggregateTreeTableNode<?,?>>> callerPaths = new ArrayList<>(contextPaths.size());

        if (LOG.isDebugEnabled()) {
            LOG.debug("Converting " + contextPaths.size() + " context paths into caller paths.");
        }

        for (TreePath treePath : contextPaths) {
            final List<AggregateTreeTableNode<?,?>> callerPath = new ArrayList<>(treePath.getPathCount());

            // Only frame-line nodes are wrapped, so the tree root and any other node kinds on the
            // path are skipped.
            for (Object pathNode : treePath.getPath()) {
                if (pathNode instanceof ApexStackFrameLineTreeTableNode) {
                    final ApexStackFrameLineTreeTableNode frameLineNode = (ApexStackFrameLineTreeTableNode) pathNode;
                    final AggregateTreeTableNode<?,?> callerNode = new AggregateApexStackFrameLineTreeTableNode(frameLineNode);
                    callerPath.add(callerNode);
                }
            }

            // A frame node counts only as the last component. It is appended last so that reversal
            // puts it first.
            final Object leafNode = treePath.getLastPathComponent();
            if (leafNode instanceof ApexStackFrameTreeTableNode) {
                final ApexStackFrameTreeTableNode frameNode = (ApexStackFrameTreeTableNode) leafNode;
                final AggregateTreeTableNode<?,?> callerNode = new AggregateApexStackFrameTreeTableNode(frameNode);
                callerPath.add(callerNode);
            }

            // Paths with no frame-line or frame nodes are dropped, so every returned list is
            // non-empty. Both the filter and the merge rely on this when they take the first item.
            if (!ContainerUtil.isEmpty(callerPath)) {
                Collections.reverse(callerPath); // Reverse the path so that the selected node comes first, followed by its callers.

                // Ensure that each node is a child of the node before it:
                for (int i = 0; i < (callerPath.size() - 1); i++) {
                    final AggregateTreeTableNode<?,?> parentNode = callerPath.get(i);
                    final AggregateTreeTableNode<?,?> childNode = callerPath.get(i + 1);
                    // Links are made between the new aggregate wrappers, not the original tree
                    // nodes. This makes each caller a child of the frame it called.
                    parentNode.add(childNode);
                }

                callerPaths.add(callerPath);
            }
        }

        return callerPaths;
    }

    /**
     * SOQL is checked before DML. If some but not all chains show SOQL, the DML check never runs.
     * When both checks keep every chain (or none), all chains pass through unchanged.
     */
    @NotNull
    private List<List<AggregateTreeTableNode<?,?>>> filterForPartialDatabaseExecution(@NotNull final List<List<AggregateTreeTableNode<?,?>>> callerPaths) {
        /* Check to see if some, but not all, of the caller paths used SOQL.  If they did, then filter the list of caller paths down to only those that did. */
        final List<List<AggregateTreeTableNode<?,?>>> soqlCallerPaths = filterForPartialDatabaseExecution(callerPaths, ApexLogEvent.SOQL_EXECUTE_BEGIN, LogAnalyzerConstants.SYSTEM_DATABASE_QUERY_METHOD_NAMES);
        // A smaller size means a real subset. The three-argument filter otherwise returns the very
        // list it was given.
        if (soqlCallerPaths.size() < callerPaths.size()) {
            return soqlCallerPaths;
        } else {
            /* Check to see if some, but not all, of the caller paths used DML.  If they did, then filter the list of caller paths down to only those that did. */
            final List<List<AggregateTreeTableNode<?,?>>> dmlCallerPaths = filterForPartialDatabaseExecution(callerPaths, ApexLogEvent.DML_BEGIN, LogAnalyzerConstants.SYSTEM_DATABASE_DML_METHOD_NAMES);
            if (dmlCallerPaths.size() < callerPaths.size()) {
                return dmlCallerPaths;
            }
        }

        return callerPaths;
    }

    /**
     * Keeps the chains whose selected line records the given log event, or a system-method entry
     * into one of the given Database methods. The narrowed list is returned only when it is a
     * non-empty strict subset; otherwise the input comes back unchanged.
     */
    @NotNull
    private List<List<AggregateTreeTableNode<?,?>>> filterForPartialDatabaseExecution(@NotNull final List<List<AggregateTreeTableNode<?,?>>> callerPaths,
                                                                                      @NotNull final ApexLogEvent logEvent,
                                                                                      @NotNull final Set<String> methodNames) {
        final List<List<AggregateTreeTableNode<?,?>>> targetCallerPaths = new ArrayList<>(callerPaths.size());

        for (List<AggregateTreeTableNode<?,?>> callerPath : callerPaths) {
            // After the reversal in getCallerPaths, the first item is the selected node, so only
            // that line's events are checked, not its callers'.
            final AggregateTreeTableNode<?,?> outermostCallerNode = ContainerUtil.getFirstItem(callerPath);
            final Object outermostCallerNodeDelegate = outermostCallerNode.getDelegate();
            final ApexStackFrameLine frameLine = outermostCallerNodeDelegate instanceof ApexStackFrameLine ? (ApexStackFrameLine) outermostCallerNodeDelegate : null;
            // When the first node does not wrap a frame line (for example a frame leaf), it has no
            // events and the chain can never match.
            final List<ApexStackFrameEvent> frameEvents = frameLine != null ? frameLine.getEvents() : Collections.<ApexStackFrameEvent>emptyList();

            for (ApexStackFrameEvent frameEvent : frameEvents) {
                final ApexLogEvent frameLogEvent = frameEvent.getLogEvent();
                if (frameLogEvent == logEvent) {
                    // If the caller path uses the specified type of log event then use it
                    targetCallerPaths.add(callerPath);
                    // Stopping at the first match keeps a chain from being added twice.
                    break;
                } else if (frameLogEvent == ApexLogEvent.SYSTEM_METHOD_ENTRY) {
                    // If the caller path calls one of the given "Database" system methods then use it
                    final ApexStackFrame stackFrame = frameEvent.getStackFrame();
                    // The method name is upper-cased before lookup, so the given name set must
                    // hold upper-case entries. Type name matching ignores case.
                    if (stackFrame != null &&
                            stackFrame.getInvokableType() == ApexStackFrame.InvokableType.SYSTEM_METHOD &&
                            StringUtil.equalsIgnoreCase("Database", stackFrame.getTypeName()) &&
                            StringUtil.isNotEmpty(stackFrame.getMethodName()) &&
                            methodNames.contains(stackFrame.getMethodName().toUpperCase())) {
                        targetCallerPaths.add(callerPath);
                        break;
                    }
                }
            }
        }

        // For example, with 5 chains of which 2 match, the 2 are returned. With 0 or 5 matching,
        // all 5 are returned.
        if (!targetCallerPaths.isEmpty() && targetCallerPaths.size() < callerPaths.size()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  Filtering the caller paths for calls to "+ logEvent.name() + " with partial execution. " + targetCallerPaths.size() + " of " + callerPaths.size() + " executed paths.");
            }

            return targetCallerPaths;
        }

        return callerPaths;
    }

    /**
     * Merges the inverted chains into one tree keyed by the string from getNodePath. The first
     * node seen for a key stands for it; later nodes with that key are merged into it. Node
     * objects are changed in place: their metrics are overwritten and their parent links are
     * rewired.
     */
    @NotNull
    private AggregateTreeTableNode<?,?> createContextTree(@NotNull final List<List<AggregateTreeTableNode<?,?>>> callerPaths) {
        /* Determine the length of the largest caller path. */
        int maxCallStackDepth = 0;
        // The longest chain bounds the level loop below. Shorter chains just yield null for the
        // deeper levels.
        for (List<AggregateTreeTableNode<?,?>> callerPath : callerPaths) {
            maxCallStackDepth = Math.max(maxCallStackDepth, callerPath.size());
        }

        /* Step through each of the paths level by level and merge nodes into the same tree. */
        final Map<String,AggregateTreeTableNode<?,?>> mergedTreeNodesByPath = new HashMap<>();
        // Each chain is finished in full (metrics copied, then merged) before the next chain
        // starts.
        for (List<AggregateTreeTableNode<?,?>> callerPath : callerPaths) {
            // Ensure that all nodes in the path have the same aggregated time values from the root node as nodes in different paths may be merged.
            if (LOG.isDebugEnabled()) {
                LOG.debug("Initializing the aggregate metrics for all non-root nodes to use the values from the root node.");
            }
            // Index 0 is the selected node. Its values are read once and copied to every caller in
            // the same chain.
            final AggregateTreeTableNode<?,?> rootCallerNode = ContainerUtil.getFirstItem(callerPath);
            final long totalDuration = rootCallerNode.getTotalDuration();
            final long selfDuration = rootCallerNode.getSelfDuration();
            final long totalBytesUsed = rootCallerNode.getTotalBytesUsed();
            final long selfBytesUsed = rootCallerNode.getSelfBytesUsed();
            final long totalSoqlQueries = rootCallerNode.getTotalSoqlQueries();
            final long totalSoqlRows = rootCallerNode.getTotalSoqlRows();
            final long totalAggregations = rootCallerNode.getTotalAggregations();
            final long totalDmlStatements = rootCallerNode.getTotalDmlStatements();
            final long totalDmlRows = rootCallerNode.getTotalDmlRows();
            final long selfSoqlQueries = rootCallerNode.getSelfSoqlQueries();
            final long selfSoqlRows = rootCallerNode.getSelfSoqlRows();
            final long selfAggregations = rootCallerNode.getSelfAggregations();
            final long selfDmlStatements = rootCallerNode.getSelfDmlStatements();
            final long selfDmlRows = rootCallerNode.getSelfDmlRows();
            final long soqlQueries = rootCallerNode.getSoqlQueries();
            final long soqlRows = rootCallerNode.getSoqlRows();
            final long aggregations = rootCallerNode.getAggregations();
            final long dmlStatements = rootCallerNode.getDmlStatements();
            final long dmlRows = rootCallerNode.getDmlRows();
            // Stops before index 0, so the selected node keeps its own values. Each caller ends up
            // showing the cost of the selection it leads to, not its own cost.
            for (int i = (callerPath.size() - 1); i > 0; i--) {
                final AggregateTreeTableNode<?,?> callerNode = callerPath.get(i);
                final String path = getNodePath(callerNode);

                if (LOG.isDebugEnabled()) {
                    LOG.debug("  " + path);
                }


                if (LOG.isDebugEnabled()) {
                    LOG.debug("    Setting the node's total duration to be the same as the root node: " + totalDuration + " ms");
                }
                // From here on, every metric group (time, heap, SOQL queries, rows and
                // aggregations, DML statements and rows) is overwritten. Each group sets its
                // plain, total and self values where the node has them.
                callerNode.setTotalDuration(totalDuration);

                if (LOG.isDebugEnabled()) {
                    LOG.debug("    Setting the node's self duration to be the same as the root node: " + selfDuration + " ms");
                }
                callerNode.setSelfDuration(selfDuration);

                if (LOG.isDebugEnabled()) {
                    LOG.debug("    Setting the node's total heap usage to be the same as the root node: " + totalBytesUsed + " bytes");
                }
                callerNode.setTotalBytesUsed(totalBytesUsed);

                if (LOG.isDebugEnabled()) {
                    LOG.debug("    Setting the node's self heap usage to be the same as the root node: " + selfBytesUsed + " bytes");
                }
                callerNode.setSelfBytesUsed(selfBytesUsed);


                if (LOG.isDebugEnabled()) {
                    LOG.debug("    Setting the node's SOQL query count to be the same as the root node: " + soqlQueries);
                }
                callerNode.setSoqlQueries(soqlQueries);

                if (LOG.isDebugEnabled()) {
                    LOG.debug("    Setting the node's total SOQL query count to be the same as the root node: " + totalSoqlQueries);
                }
                callerNode.setTotalSoqlQueries(totalSoqlQueries);

                if (LOG.isDebugEnabled()) {
                    LOG.debug("    Setting the node's self SOQL query count to be the same as the root node: " + selfSoqlQueries);
                }
                callerNode.setSelfSoqlQueries(selfSoqlQueries);


                if (LOG.isDebugEnabled()) {
                    LOG.debug("    Setting the node's SOQL row count to be the same as the root node: " + soqlRows);
                }
                callerNode.setSoqlRows(soqlRows);

                if (LOG.isDebugEnabled()) {
                    LOG.debug("    Setting the node's total SOQL row count to be the same as the root node: " + totalSoqlRows);
                }
                callerNode.setTotalSoqlRows(totalSoqlRows);

                if (LOG.isDebugEnabled()) {
                    LOG.debug("    Setting the node's self SOQL row count to be the same as the root node: " + selfSoqlRows);
                }
                callerNode.setSelfSoqlRows(selfSoqlRows);


                if (LOG.isDebugEnabled()) {
                    LOG.debug("    Setting the node's SOQL aggregation count to be the same as the root node: " + aggregations);
                }
                callerNode.setAggregations(aggregations);

                if (LOG.isDebugEnabled()) {
                    LOG.debug("    Setting the node's total SOQL aggregation count to be the same as the root node: " + totalAggregations);
                }
                callerNode.setTotalAggregations(totalAggregations);

                if (LOG.isDebugEnabled()) {
                    LOG.debug("    Setting the node's self SOQL aggregation count to be the same as the root node: " + selfAggregations);
                }
                callerNode.setSelfAggregations(selfAggregations);


                if (LOG.isDebugEnabled()) {
                    LOG.debug("    Setting the node's DML statement count to be the same as the root node: " + dmlStatements);
                }
                callerNode.setDmlStatements(dmlStatements);

                if (LOG.isDebugEnabled()) {
                    LOG.debug("    Setting the node's total DML statement count to be the same as the root node: " + totalDmlStatements);
                }
                callerNode.setTotalDmlStatements(totalDmlStatements);

                if (LOG.isDebugEnabled()) {
                    LOG.debug("    Setting the node's self DML statement count to be the same as the root node: " + selfDmlStatements);
                }
                callerNode.setSelfDmlStatements(selfDmlStatements);


                if (LOG.isDebugEnabled()) {
                    LOG.debug("    Setting the node's DML row count to be the same as the root node: " + dmlRows);
                }
                callerNode.setDmlRows(dmlRows);

                if (LOG.isDebugEnabled()) {
                    LOG.debug("    Setting the node's total DML row count to be the same as the root node: " + totalDmlRows);
                }
                callerNode.setTotalDmlRows(totalDmlRows);

                if (LOG.isDebugEnabled()) {
                    LOG.debug("    Setting the node's self DML row count to be the same as the root node: " + selfDmlRows);
                }
                callerNode.setSelfDmlRows(selfDmlRows);
            }

            // Merge each caller path node at the same level into a map that can lead us to the correct node based on the aggregate path.
            for (int i = 0; i < maxCallStackDepth; i++) {
                // Levels run from the selected node outward, so a node's parent key is always
                // registered one step before the node itself.
                final AggregateTreeTableNode<?,?> callerNode = (callerPath.size() > i) ? callerPath.get(i) : null;

                if (callerNode != null) {
                    final String path = getNodePath(callerNode);
                    // A hit means an earlier chain (or an earlier level) already produced a node
                    // with this key.
                    final AggregateTreeTableNode<?,?> mergedNode = mergedTreeNodesByPath.get(path);

                    if (mergedNode != null) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Merging into '" + path + "'.");
                        }
                        // The discarded node's child stays linked to it, but that child gets its
                        // own lookup at the next level and is attached or merged there.
                        merge(mergedNode, callerNode);
                    } else {
                        // The first node with a key becomes its representative. It keeps the
                        // metrics copied above and receives later merges.
                        mergedTreeNodesByPath.put(path, callerNode);

                        // The size check always holds here, since callerNode is non-null. Level 0
                        // has no parent, so those nodes reach the root branch.
                        final AggregateTreeTableNode<?,?> parentNode = ((i > 0) && (callerPath.size() > i)) ? callerPath.get(i-1) : null;
                        if (parentNode != null) {
                            final String parentPath = getNodePath(parentNode);
                            // The parent's key was registered or merged at the previous level, so
                            // this finds whichever node represents it. That may be a node from an
                            // earlier chain.
                            final AggregateTreeTableNode<?,?> parentMergedNode = mergedTreeNodesByPath.get(parentPath);
                            if (parentMergedNode != null) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("Adding '" + path + "' to parent at '" + parentPath + "'.");
                                }
                                // Moves or attaches the new node under the parent key's
                                // representative, so callers that share a prefix share one branch.
                                parentMergedNode.add(callerNode);
                            }
                        } else {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Adding '" + path + "' as a root node.");
                            }
                        }
                    }
                }
            }
        }

        // Return the root node:
        final AggregateTreeTableNode<?,?> rootNode = ContainerUtil.getFirstItem(ContainerUtil.getFirstItem(callerPaths));
        // The result is rooted at the first chain's selected node. Other chains appear only
        // through nodes merged into it or attached beneath it.
        rootNode.markAsRootNode();

        return rootNode;
    }
}
