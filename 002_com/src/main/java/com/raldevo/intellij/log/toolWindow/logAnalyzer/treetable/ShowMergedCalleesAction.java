/*
 * Builds a merged callee tree for the selected stack-frame nodes. Each frame in their subtrees is
 * reduced to the chain of its ancestors that are dynamic queries or DML or that resolve to source
 * files. That chain becomes a string key, and frames that share a key are merged into one
 * aggregate node. Each aggregate node is linked under the node whose key is its own minus the last
 * segment, and the first top-level node becomes the returned root. Source-file checks are memoized
 * in a static map that every invocation shares.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrame;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameLine;
import com.raldevo.intellij.common.ui.IcTreeUtil;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.LogAnalyzerPanel;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.IconManager;
import com.intellij.ui.tree.TreeVisitor;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

import org.jetbrains.annotations.NotNull;

public class ShowMergedCalleesAction extends AbstractShowCalleesAction {
    private static final Logger LOG = Logger.getInstance(ShowMergedCalleesAction.class);
    private static final Icon SHOW_MERGED_CALLEES_ICON = IconManager.getInstance().getIcon("/images/mergedCallees.svg", ShowMergedCalleesAction.class);
    /**
     * Keyed by node name including its line suffix, so the check for a given name runs once for
     * the lifetime of the class.
     */
    private static final Map<String, Boolean> IS_SOURCE_FILE_CACHE = new HashMap<>();

    public ShowMergedCalleesAction(@NotNull LogAnalyzerPanel logAnalyzerPanel) {
        //noinspection DialogTitleCapitalization
        super("Merged Callees", SHOW_MERGED_CALLEES_ICON, logAnalyzerPanel);
    }

    @Override
    @NotNull
    protected AggregateTreeTableNode<?, ?> createContextTree(@NotNull Project project, @NotNull Set<ApexStackFrameTreeTableNode> stackFrameNodes) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Creating the merged callee context tree from " + stackFrameNodes.size() + " stack frame nodes.");
        }
        // Insertion-ordered, so the root picked at the end is the first top-level node created
        // during the walk.
        Set<AggregateApexStackFrameTreeTableNode> rootNodes = new LinkedHashSet<>();
        // Maps a path key such as 'A:10::B:5' to its aggregate node, so frames repeating the same
        // chain of names and lines collapse into one node.
        Map<String, AggregateApexStackFrameTreeTableNode> nodePathToNodeMap = new HashMap<>();
        // A frame reachable from more than one selected node, for example when one selection lies
        // inside another, is handled only once. It is recorded here even when the filter drops it.
        Set<ApexStackFrame> visitedStackFrames = new HashSet<>();
        for (ApexStackFrameTreeTableNode stackFrameNode: stackFrameNodes) {
            IcTreeUtil.visit(stackFrameNode, path -> {
                Object pathNode = path.getLastPathComponent();
                if (pathNode instanceof ApexStackFrameTreeTableNode) {
                    ApexStackFrameTreeTableNode frameNode = (ApexStackFrameTreeTableNode) pathNode;
                    ApexStackFrame stackFrame = (ApexStackFrame) frameNode.getDelegate();
                    if (!visitedStackFrames.contains(stackFrame)) {
                        List<ApexStackFrameTreeTableNode> calleeStackFramePath = getStackFramePath(project, frameNode);
                        // Identity check: the frame adds a node only when it passed the filter
                        // itself. If the path ends at an ancestor instead, the frame is skipped
                        // and its kept descendants hang under that ancestor's key.
                        if (!ContainerUtil.isEmpty(calleeStackFramePath) && pathNode == ContainerUtil.getLastItem(calleeStackFramePath)) {
                            String nodePathStr = getNodePath(calleeStackFramePath);
                            AggregateApexStackFrameTreeTableNode mergedNode = nodePathToNodeMap.get(nodePathStr);
                            if (mergedNode != null) {
                                //noinspection LoggingSimilarMessage
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("Merging into '" + nodePathStr + "'.");
                                }
                                // When the key is seen again, a fresh aggregate of this frame is
                                // folded into the existing node rather than added as a sibling.
                                merge(mergedNode, new AggregateApexStackFrameTreeTableNode(frameNode));
                            } else {
                                AggregateApexStackFrameTreeTableNode newMergedNode = new AggregateApexStackFrameTreeTableNode(frameNode);
                                nodePathToNodeMap.put(nodePathStr, newMergedNode);
                                // Dropping the last '::' segment yields the nearest kept
                                // ancestor's key, so 'A:10::B:5::C' gives 'A:10::B:5'. The single
                                // colons from line suffixes don't split segments, and a key
                                // without '::' is top level.
                                String parentNodePath = StringUtil.contains(nodePathStr, "::") ? StringUtil.substringBeforeLast(nodePathStr, "::") : null;
                                if (parentNodePath != null) {
                                    AggregateApexStackFrameTreeTableNode mergedParentNode = nodePathToNodeMap.get(parentNodePath);
                                    // The parent is found only if its key was registered earlier
                                    // in this walk; otherwise the node falls back to the top
                                    // level.
                                    if (mergedParentNode != null) {
                                        mergedParentNode.add(newMergedNode);
                                    } else {
                                        // Shouldn't happen.
                                        LOG.warn("Failed to find the parent node for path '" + parentNodePath + "'.");
                                        rootNodes.add(newMergedNode);
                                    }
                                } else {
                                    rootNodes.add(newMergedNode);
                                }
                            }
                        }
                        visitedStackFrames.add(stackFrame);
                    }
                }
                return TreeVisitor.Action.CONTINUE;
            });
        }
        // Only the first top-level node is used. An empty result, such as a selection with no kept
        // frames, throws.
        AggregateApexStackFrameTreeTableNode rootNode = ContainerUtil.getFirstItem(rootNodes);
        if (rootNode == null) {
            throw new IllegalStateException("Failed to determine a single root node for the merged callees; expected 1; found " + rootNodes.size() + ".");
        }
        rootNode.markAsRootNode();
        return rootNode;
    }

    @NotNull
    private static List<ApexStackFrameTreeTableNode> getStackFramePath(@NotNull Project project, @NotNull ApexStackFrameTreeTableNode stackFrameNode) {
        List<ApexStackFrameTreeTableNode> stackFramePath = new LinkedList<>();
        for (TreeNode pathNode: stackFrameNode.getPath()) {
            if (pathNode instanceof ApexStackFrameTreeTableNode) {
                ApexStackFrameTreeTableNode pathFrameNode = (ApexStackFrameTreeTableNode) pathNode;
                if (isDynamicQueryOrDml((ApexStackFrame) pathFrameNode.getDelegate()) || isSourceFile(project, pathFrameNode)) {
                    stackFramePath.add(pathFrameNode);
                }
            }
        }
        return stackFramePath;
    }

    /**
     * Checks the cache first and stores the overload's answer on a miss, so frames whose names and
     * line suffixes match share one result.
     */
    private static boolean isSourceFile(@NotNull Project project, @NotNull ApexStackFrameTreeTableNode stackFrameNode) {
        Boolean isSourceFile = IS_SOURCE_FILE_CACHE.get(getNodeName(stackFrameNode));
        if (isSourceFile == null) {
            isSourceFile = isSourceFile(project, (ApexStackFrame) stackFrameNode.getDelegate(), true);
            IS_SOURCE_FILE_CACHE.put(getNodeName(stackFrameNode), isSourceFile);
        }
        return isSourceFile;
    }

    @NotNull
    private static String getNodePath(@NotNull List<ApexStackFrameTreeTableNode> stackFramePath) {
        return StringUtil.join(stackFramePath, frameNode -> getNodeName((ApexStackFrameTreeTableNode) frameNode), "::");
    }

    /**
     * Appends the first non-negative line number found among the frame's lines, so 'Foo.bar' with
     * lines numbered -1 then 42 becomes 'Foo.bar:42'. A frame with no such line keeps the bare
     * name.
     */
    private static String getNodeName(@NotNull ApexStackFrameTreeTableNode stackFrameNode) {
        String nodeName = ((ApexStackFrameNodeData) stackFrameNode.getUserObject()).getNodeName();
        ApexStackFrame stackFrame = (ApexStackFrame) stackFrameNode.getDelegate();
        // TODO: This is obviously flawed, as it only checks the first line, but the first line
        //       with line number data might not be the line where the event that triggers the child execution is executed.
        for (ApexStackFrameLine stackFrameLine: stackFrame.getLines()) {
            int lineNumber = stackFrameLine.getLineNumber();
            if (lineNumber > -1) {
                nodeName += ":" + lineNumber;
                break;
            }
        }
        return nodeName;
    }
}
