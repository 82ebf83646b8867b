/*
 * Turns the tree paths selected in the log analyzer into a set of root stack frame nodes and hands
 * them to a subclass, which builds the aggregate callee tree from them. A selected stack frame is
 * taken as it is. A selected stack frame line becomes either the frame it invokes, found by
 * matching a method name taken from the context node, or its parent frame. Two static helpers let
 * subclasses test a frame: one checks for a dynamic query or DML call on Database, the other
 * checks whether its code resolves to a project source file.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.apex.debugger.offline.ApexOfflineDebuggerStackFrame;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrame;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameEvent;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameLine;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.log.model.ApexLogEvent;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.LogAnalyzerConstants;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.LogAnalyzerPanel;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xdebugger.XSourcePosition;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Abstract base class for tree table actions that derives an execution tree hierarchy that includes the
 * callees of a selected method.
 */
abstract class AbstractShowCalleesAction extends AbstractContextAnalysisAction {
    private static final Logger LOG = Logger.getInstance(AbstractShowCalleesAction.class);
    /**
     * The lazy prefix and word boundary capture the first identifier that is directly followed by
     * "(". For details "Foo.bar(Integer)", group 1 is "bar". The captured text never includes the
     * type, so only the bare method name comparison in getRootStackFrameNodes can match it.
     */
    private static final Pattern INVOKED_METHOD_PATTERN = Pattern.compile(".*?\\b(\\w+)\\(.*");

    /** {@inheritDoc} */
    protected AbstractShowCalleesAction(@NotNull final String text, @NotNull final Icon icon,
                                        @NotNull final LogAnalyzerPanel logAnalyzerPanel) {
        // Fixes this action to the callee CPU time and memory preset, and passes the callee preset
        // list as the set of configurations it offers.
        super(text, icon, LogTreeTableConfiguration.LogTreeTableConfigurationPreset.CALLEE_CPU_TIME_AND_MEMORY_ANALYSIS,
                logAnalyzerPanel, LogTreeTableConfiguration.LogTreeTableConfigurationPreset.CALLEE_ANALYSIS_CONFIGURATIONS);
    }

    /**
     * Returns the selected node data.
     *
     * @return The selected node data.
     */
    @Override
    @Nullable
    protected LogTreeTableNodeData<?> getSelectedNodeData() {
        LogTreeTableNodeData<?> selectedNodeData = super.getSelectedNodeData();
        // When the selected row is an event that enters a stack frame, the analysis is anchored on
        // the data of its first child instead.
        if (selectedNodeData instanceof ApexStackFrameEventNodeData
                && ((ApexStackFrameEventNodeData) selectedNodeData).getDelegate().getStackFrame() != null) {
            final LogTreeTableNode selectedTreeNode = getSelectedNode();
            final TreeNode firstChild = (selectedTreeNode != null) ? selectedTreeNode.getFirstChild() : null;
            // Falls back to the event's own data when there is no LogTreeTableNode child or the
            // child's user object is null.
            final Object firstChildNodeData = (firstChild instanceof LogTreeTableNode)
                                              ? ((LogTreeTableNode) firstChild).getUserObject()
                                              : null;
            selectedNodeData = (firstChildNodeData != null) ? (LogTreeTableNodeData<?>) firstChildNodeData : selectedNodeData;
        }
        return selectedNodeData;
    }

    /** {@inheritDoc} */
    @Override
    @Nullable
    protected final AggregateTreeTableNode<?, ?> createContextTree(@NotNull final Project project,
                                                                   @NotNull final LogTreeTableNodeData<?> contextNodeData,
                                                                   @NotNull final Set<TreePath> paths) {
        // Collects the roots first, then delegates to the abstract overload so that subclasses
        // only deal with stack frame nodes.
        return createContextTree(project, getRootStackFrameNodes(project, contextNodeData, paths));
    }

    @NotNull
    private Set<ApexStackFrameTreeTableNode> getRootStackFrameNodes(@NotNull final Project project,
                                                                    @NotNull final LogTreeTableNodeData<?> contextNodeData,
                                                                    @NotNull final Set<TreePath> paths) {
        // Derived once from the context node and reused to test the events of every selected line;
        // null disables invocation matching.
        final String invokedMethodName = getInvokedMethodName(contextNodeData);

        if (LOG.isDebugEnabled()) {
            LOG.debug("Determining the set of root stack frame nodes for callee analysis.");
        }

        // The insertion-ordered set keeps roots in selection order and drops nodes that compare
        // equal, so two lines resolving to the same frame node yield a single root.
        final Set<ApexStackFrameTreeTableNode> rootStackFrameNodes = new LinkedHashSet<ApexStackFrameTreeTableNode>();
        for (final TreePath path : paths) {
            final Object lastPathComponent = path.getLastPathComponent();
            if (lastPathComponent instanceof ApexStackFrameTreeTableNode) {
                final ApexStackFrameTreeTableNode stackFrameTreeNode = (ApexStackFrameTreeTableNode) lastPathComponent;
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  A stack frame was selected. Adding it.");
                }
                rootStackFrameNodes.add(stackFrameTreeNode);
            } else if (lastPathComponent instanceof ApexStackFrameLineTreeTableNode) {
                final ApexStackFrameLineTreeTableNode stackFrameLineTreeNode = (ApexStackFrameLineTreeTableNode) lastPathComponent;
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  A stack frame line was selected. Trying to determine whether this is an invocation line or not.");
                }
                ApexStackFrameTreeTableNode stackFrameNode = null;
                // With no method name, every selected line falls through to its parent frame.
                if (StringUtil.isNotEmpty(invokedMethodName)) {
                    for (final ApexStackFrameEvent stackFrameEvent : ((ApexStackFrameLine) stackFrameLineTreeNode.getDelegate()).getEvents()) {
                        final ApexStackFrame stackFrame = stackFrameEvent.getStackFrame();
                        if (stackFrame == null) {
                            continue;
                        }
                        final String methodTypeName = stackFrame.getTypeName();
                        final String methodName = stackFrame.getMethodName();
                        if (StringUtil.isEmpty(methodTypeName) || StringUtil.isEmpty(methodName)) {
                            continue;
                        }
                        final String fullMethodName = methodTypeName + '.' + methodName;
                        // Because && binds tighter than ||, a qualified name such as "Foo.bar"
                        // must equal type plus method. Any name, for example "bar" taken from
                        // profiling details, also matches a frame whose method is bar in any type.
                        if (StringUtil.contains(invokedMethodName, ".") && StringUtil.equals(invokedMethodName, fullMethodName)
                                || StringUtil.equals(invokedMethodName, methodName)) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  It's an invocation of " + methodName + ". Adding the invoked stack frame.");
                            }
                            // Builds a fresh node for the invoked frame that covers every log
                            // event type, rather than reusing a node from the displayed tree. The
                            // break keeps the first matching event.
                            stackFrameNode = new ApexStackFrameTreeTableNode(project, stackFrame, ApexLogEvent.values());
                            break;
                        }
                    }
                }
                if (stackFrameNode == null) {
                    // A line whose parent is not a stack frame node adds no root.
                    final TreeNode parentNode = stackFrameLineTreeNode.getParent();
                    if (parentNode instanceof ApexStackFrameTreeTableNode) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  It's not an invocation. Adding the parent stack frame.");
                        }
                        stackFrameNode = (ApexStackFrameTreeTableNode) parentNode;
                    }
                }
                if (stackFrameNode != null) {
                    rootStackFrameNodes.add(stackFrameNode);
                }
            }
        }
        return rootStackFrameNodes;
    }

    @Nullable
    private String getInvokedMethodName(@NotNull final LogTreeTableNodeData<?> contextNodeData) {
        String result = null;

        if (LOG.isDebugEnabled()) {
            LOG.debug("Trying to determine the invoked method name from the selected node.");
        }

        // Applies only when the action isn't invoked from the context analysis view. The distinct
        // non-null frames entered from the line's events are collected.
        if (!invokedInContextAnalysisView() && contextNodeData instanceof ApexStackFrameLineNodeData) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  A stack frame line was selected. Trying to find the distinct method invocation event.");
            }
            final Set<ApexStackFrame> stackFrames = new LinkedHashSet<ApexStackFrame>();
            for (final ApexStackFrameEvent stackFrameEvent : ((ApexStackFrameLine) ((ApexStackFrameLineNodeData) contextNodeData).getDelegate()).getEvents()) {
                ContainerUtil.addIfNotNull(stackFrames, stackFrameEvent.getStackFrame());
            }
            // Exactly one invoked frame is needed: a line with no invocations, or with calls to
            // several frames, leaves the name null.
            if (stackFrames.size() == 1) {
                final ApexStackFrame stackFrame = ContainerUtil.getFirstItem(stackFrames);

                final String methodTypeName = stackFrame.getTypeName();
                final String methodName = stackFrame.getMethodName();

                if (StringUtil.isNotEmpty(methodTypeName) && StringUtil.isNotEmpty(methodName)) {
                    result = methodTypeName + '.' + methodName;
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  It was. The invoked method name is " + result + ".");
                    }
                }
            }
        } else if (contextNodeData instanceof ApexStackFrameProfilingResourceInfoNodeData) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  A cumulative profiling node was selected. Trying to see if this was for invocation of a specific method.");
            }
            // For profiling resource nodes, the method name comes from the text of the details,
            // not from a stack frame.
            final String details = ((ApexStackFrameProfilingResourceInfoNodeData) contextNodeData).getDelegate().getDetails();
            if (StringUtil.isNotEmpty(details)) {
                final Matcher matcher = INVOKED_METHOD_PATTERN.matcher(details);
                if (matcher.matches()) {
                    result = matcher.group(1);
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  It was. The invoked method name is " + result + ".");
                    }
                }
            }
        }

        return result;
    }

    @NotNull
    protected abstract AggregateTreeTableNode<?, ?> createContextTree(@NotNull Project project, @NotNull Set<ApexStackFrameTreeTableNode> contextPaths);

    /**
     * True only for a system method call on a type named Database, compared case-insensitively,
     * whose upper-cased method name appears in the query or DML name sets.
     */
    protected static boolean isDynamicQueryOrDml(@NotNull final ApexStackFrame stackFrame) {
        final String className = stackFrame.getTypeName();
        final String methodName = stackFrame.getMethodName();
        // A null method name becomes the empty string, so the upper-casing and the set lookups
        // still run.
        final String methodNameUpperCase = (methodName != null) ? methodName.toUpperCase() : "";
        return stackFrame.getInvokableType() == ApexStackFrame.InvokableType.SYSTEM_METHOD
                && StringUtil.equalsIgnoreCase("Database", className)
                && (LogAnalyzerConstants.SYSTEM_DATABASE_QUERY_METHOD_NAMES.contains(methodNameUpperCase)
                || LogAnalyzerConstants.SYSTEM_DATABASE_DML_METHOD_NAMES.contains(methodNameUpperCase));
    }

    /**
     * Only the first line with a line number of 0 or more decides the result. A frame without such
     * a line counts as not being a source file.
     */
    protected static boolean isSourceFile(@NotNull final Project project, @NotNull final ApexStackFrame stackFrame, final boolean excludeTestClassFiles) {
        for (final ApexStackFrameLine line : stackFrame.getLines()) {
            if (line.getLineNumber() > -1) {
                return isSourceFile(project, line, excludeTestClassFiles);
            }
        }
        return false;
    }

    protected static boolean isSourceFile(@NotNull final Project project, @NotNull final ApexStackFrameLine line, final boolean excludeTestClassFiles) {
        // The source position is resolved inside a read action, which the platform requires for
        // reads of the project model and indexes.
        final XSourcePosition sourcePosition = ApplicationManager.getApplication().runReadAction(new Computable<XSourcePosition>() {
            @Override
            public XSourcePosition compute() {
                return ApexOfflineDebuggerStackFrame.getSourcePosition(project, line);
            }
        });

        // With no resolvable position or file the result is false, and the index is not consulted.
        // The index query also runs inside a read action.
        final VirtualFile file = (sourcePosition != null) ? sourcePosition.getFile() : null;
        return file != null
                && ApplicationManager.getApplication().runReadAction(new Computable<Boolean>() {
            @Override
            public Boolean compute() {
                return IcIndexUtil.getInstance().isSourceFile(file, excludeTestClassFiles);
            }
        });
    }
}
