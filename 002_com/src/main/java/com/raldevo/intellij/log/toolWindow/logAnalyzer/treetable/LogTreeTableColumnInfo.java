/*
 * Base class for a column of the log tree table. It turns a node into its cell text by looking at
 * the node data's delegate and calling the valueOf overload for that delegate's type. Every
 * overload returns null here, so a column subclass overrides only the overloads for the kinds of
 * rows it fills in and leaves every other row empty. The node kinds covered are the log header, a
 * stack frame, a stack frame line, a stack frame event, the profiling resource infos node data, a
 * composite cumulative profiling resource info and a plain String delegate.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrame;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameEvent;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameLine;
import com.raldevo.intellij.log.model.ApexLogHeader;
import com.intellij.util.ui.ColumnInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LogTreeTableColumnInfo extends ColumnInfo<LogTreeTableNode<?, ?>, String> {
    protected LogTreeTableColumnInfo(@NotNull String name) {
        super(name);
    }

    /**
     * Final, so subclasses cannot change the dispatch and can only supply the typed overloads.
     * Checks run in order and the first match wins. A user object that is not
     * LogTreeTableNodeData, or a delegate of a type not listed, gives null.
     */
    @Override
    @Nullable
    public final String valueOf(LogTreeTableNode<?, ?> treeNode) {
        String value = null;
        Object userObject = treeNode.getUserObject();
        if (userObject instanceof LogTreeTableNodeData) {
            LogTreeTableNodeData nodeData = (LogTreeTableNodeData)userObject;
            Object delegate = nodeData.getDelegate();
            if (delegate instanceof ApexLogHeader) {
                value = valueOf(treeNode, nodeData, (ApexLogHeader)delegate);

            } else if (delegate instanceof ApexStackFrame) {
                value = valueOf(treeNode, nodeData, (ApexStackFrame)delegate);

            } else if (delegate instanceof ApexStackFrameLine) {
                value = valueOf(treeNode, nodeData, (ApexStackFrameLine)delegate);

            } else if (delegate instanceof ApexStackFrameEvent) {
                value = valueOf(treeNode, nodeData, (ApexStackFrameEvent)delegate);

            } else if (nodeData instanceof ApexStackFrameProfilingResourceInfosNodeData) {
                value = valueOf(treeNode, nodeData, (ApexStackFrameProfilingResourceInfosNodeData)nodeData);

            } else if (delegate instanceof CompositeApexCumulativeProfilingResourceInfo) {
                value = valueOf(treeNode, nodeData, (CompositeApexCumulativeProfilingResourceInfo)delegate);

            } else if (delegate instanceof String) {
                value = valueOf(treeNode, nodeData, (String)delegate);
            }
        }

        return value;
    }

    /**
     * Returning null from any of these overloads leaves the cell empty for that row kind.
     */
    @Nullable
    protected String valueOf(@NotNull LogTreeTableNode<?, ?> treeNode, @NotNull LogTreeTableNodeData<?> nodeData,
            @NotNull ApexLogHeader logHeader) {
        return null;
    }

    @Nullable
    protected String valueOf(@NotNull LogTreeTableNode<?, ?> treeNode, @NotNull LogTreeTableNodeData<?> nodeData,
            @NotNull ApexStackFrame stackFrame) {
        return null;
    }

    @Nullable
    protected String valueOf(@NotNull LogTreeTableNode<?, ?> treeNode, @NotNull LogTreeTableNodeData<?> nodeData,
            @NotNull ApexStackFrameLine stackFrameLine) {
        return null;
    }

    @Nullable
    protected String valueOf(@NotNull LogTreeTableNode<?, ?> treeNode, @NotNull LogTreeTableNodeData<?> nodeData,
            @NotNull ApexStackFrameEvent stackFrameEvent) {
        return null;
    }

    @Nullable
    protected String valueOf(@NotNull LogTreeTableNode<?, ?> treeNode, @NotNull LogTreeTableNodeData<?> nodeData,
            @NotNull ApexStackFrameProfilingResourceInfosNodeData profilingResourceInfos) {
        return null;
    }

    @Nullable
    protected String valueOf(@NotNull LogTreeTableNode<?, ?> treeNode, @NotNull LogTreeTableNodeData<?> nodeData,
            @NotNull CompositeApexCumulativeProfilingResourceInfo profilingResourceInfo) {
        return null;
    }

    /**
     * Reached only when the delegate is a String and none of the earlier checks matched.
     */
    @Nullable
    protected String valueOf(@NotNull LogTreeTableNode<?, ?> treeNode, @NotNull LogTreeTableNodeData<?> nodeData,
            @NotNull String value) {
        return null;
    }
}
