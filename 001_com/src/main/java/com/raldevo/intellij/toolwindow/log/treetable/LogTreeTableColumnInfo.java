package com.raldevo.intellij.toolwindow.log.treetable;

import com.raldevo.intellij.debugger.execution.ApexCumulativeProfilingResourceInfo;
import com.raldevo.intellij.debugger.execution.ApexStackFrame;
import com.raldevo.intellij.debugger.execution.ApexStackFrameEvent;
import com.raldevo.intellij.debugger.execution.ApexStackFrameLine;
import com.raldevo.log.ApexLogHeader;
import com.intellij.util.ui.ColumnInfo;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base for the log tree table's columns. The cell value depends on the type of the node's
 * delegate. Subclasses override only the typed valueOf hooks they need, and every hook returns
 * null by default.
 */
public class LogTreeTableColumnInfo extends ColumnInfo<DefaultMutableTreeNode,String> {

    /**
     *  Create a column info.
     *
     * @param name the column's title.
     */
    protected LogTreeTableColumnInfo(@NotNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public final String valueOf(DefaultMutableTreeNode treeNode) {
        // Only LogTreeTableNodeData user objects are handled; any other user object, including
        // null, gives null.
        Object userObject = treeNode.getUserObject();

        if(userObject instanceof LogTreeTableNodeData) {
            LogTreeTableNodeData nodeData = (LogTreeTableNodeData) userObject;
            Object delegate = nodeData.getDelegate();

            // The type checks run in this order and the first match wins, so a delegate that is an
            // instance of more than one of these types only ever reaches the earliest hook.
            if(delegate instanceof ApexLogHeader) {
                return valueOf(treeNode, nodeData, (ApexLogHeader) delegate);
            }

            if(delegate instanceof ApexStackFrame) {
                return valueOf(treeNode, nodeData, (ApexStackFrame) delegate);
            }

            if(delegate instanceof ApexStackFrameLine) {
                return valueOf(treeNode, nodeData, (ApexStackFrameLine) delegate);
            }

            if(delegate instanceof ApexStackFrameEvent) {
                return valueOf(treeNode, nodeData, (ApexStackFrameEvent) delegate);
            }

            if(delegate instanceof ApexCumulativeProfilingResourceInfo) {
                return valueOf(treeNode, nodeData, (ApexCumulativeProfilingResourceInfo) delegate);
            }

            // Plain string delegates reach the hook whose parameter is named annotation.
            if(delegate instanceof String) {
                return valueOf(treeNode, nodeData, (String) delegate);
            }
        }

        // Also reached for a null delegate or a delegate of any type not listed above.
        return null;
    }

    /**
     * Returns the string value for a {@link ApexLogHeader} delegate node.  This is provided for convenience
     * in overriding this class.  The default implementation simply returns <code>null</code>.
     *
     * @param treeNode The DefaultMutableTreeNode that corresponds to the TreeTableModel node.
     * @param nodeData The LogTreeTableNodeData for the delegate ApexLogHeader instance.
     * @param logHeader The {@link ApexLogHeader} delegate instance.
     *
     * @return String value used for this column.
     */
    @Nullable
    protected String valueOf(@NotNull DefaultMutableTreeNode treeNode, @NotNull LogTreeTableNodeData nodeData, @NotNull ApexLogHeader logHeader) {
        return null;
    }

    /**
     * Returns the string value for a {@link ApexStackFrame} delegate node.  This is provided for convenience
     * in overriding this class.  The default implementation simply returns <code>null</code>.
     *
     * @param treeNode The DefaultMutableTreeNode that corresponds to the TreeTableModel node.
     * @param nodeData The LogTreeTableNodeData for the delegate ApexStackFrame instance.
     * @param stackFrame The {@link ApexStackFrame} delegate instance.
     *
     * @return String value used for this column.
     */
    @Nullable
    protected String valueOf(@NotNull DefaultMutableTreeNode treeNode, @NotNull LogTreeTableNodeData nodeData, @NotNull ApexStackFrame stackFrame) {
        return null;
    }

    /**
     * Returns the string value for a {@link ApexStackFrameLine} delegate node.  This is provided for convenience
     * in overriding this class.  The default implementation simply returns <code>null</code>.
     *
     * @param treeNode The DefaultMutableTreeNode that corresponds to the TreeTableModel node.
     * @param nodeData The LogTreeTableNodeData for the delegate ApexStackFrameLine instance.
     * @param stackFrameLine The {@link ApexStackFrameLine} delegate instance.
     *
     * @return String value used for this column.
     */
    @Nullable
    protected String valueOf(@NotNull DefaultMutableTreeNode treeNode, @NotNull LogTreeTableNodeData nodeData, @NotNull ApexStackFrameLine stackFrameLine) {
        return null;
    }

    /**
     * Returns the string value for a {@link ApexStackFrameEvent} delegate node.  This is provided for convenience
     * in overriding this class.  The default implementation simply returns <code>null</code>.
     *
     * @param treeNode The DefaultMutableTreeNode that corresponds to the TreeTableModel node.
     * @param nodeData The LogTreeTableNodeData for the delegate ApexStackFrameEvent instance.
     * @param stackFrameEvent The {@link ApexStackFrameEvent} delegate instance.
     *
     * @return String value used for this column.
     */
    @Nullable
    protected String valueOf(@NotNull DefaultMutableTreeNode treeNode, @NotNull LogTreeTableNodeData nodeData, @NotNull ApexStackFrameEvent stackFrameEvent) {
        return null;
    }

    /**
     * Returns the string value for a {@link ApexCumulativeProfilingResourceInfo} delegate node.  This is provided for convenience
     * in overriding this class.  The default implementation simply returns <code>null</code>.
     *
     * @param treeNode The DefaultMutableTreeNode that corresponds to the TreeTableModel node.
     * @param nodeData The LogTreeTableNodeData for the delegate ApexCumulativeProfilingResourceInfo instance.
     * @param profilingResourceInfo The {@link ApexCumulativeProfilingResourceInfo} delegate instance.
     *
     * @return String value used for this column.
     */
    @Nullable
    protected String valueOf(@NotNull DefaultMutableTreeNode treeNode, @NotNull LogTreeTableNodeData nodeData, @NotNull ApexCumulativeProfilingResourceInfo profilingResourceInfo) {
        return null;
    }

    /**
     * Returns the string value for a {@link String} delegate node.  This is provided for convenience
     * in overriding this class.  The default implementation simply returns <code>null</code>.
     *
     * @param treeNode The DefaultMutableTreeNode that corresponds to the TreeTableModel node.
     * @param nodeData The LogTreeTableNodeData for the delegate String instance.
     * @param annotation The {@link String} delegate instance.
     *
     * @return String value used for this column.
     */
    @Nullable
    protected String valueOf(@NotNull DefaultMutableTreeNode treeNode, @NotNull LogTreeTableNodeData nodeData, @NotNull String annotation) {
        return null;
    }
}
