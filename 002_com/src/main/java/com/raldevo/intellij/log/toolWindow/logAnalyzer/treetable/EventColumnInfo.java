/*
 * Singleton column for the Event column of the log tree table, whose cells show each node's
 * presentable text.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.log.model.ApexLogHeader;
import com.intellij.ui.treeStructure.treetable.TreeTableModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EventColumnInfo extends LogTreeTableColumnInfo {

    public static final EventColumnInfo INSTANCE = new EventColumnInfo();

    private EventColumnInfo(){
        super("Event");
    }

    /**
     * Reporting TreeTableModel as the column class marks this column as the one the tree table
     * draws as the tree itself, with its expand handles.
     */
    public Class<?> getColumnClass(){
        return TreeTableModel.class;
    }

    @Override
    @Nullable
    protected String valueOf(@NotNull LogTreeTableNode<?, ?> treeNode, @NotNull LogTreeTableNodeData<?> nodeData, @NotNull ApexLogHeader logHeader) {
        return nodeData.getPresentableText();
    }

    /**
     * Both overloads ignore the typed value and return the node data's presentable text, so header
     * rows and string rows are labelled the same way.
     */
    @Override
    @Nullable
    protected String valueOf(@NotNull LogTreeTableNode<?, ?> treeNode, @NotNull LogTreeTableNodeData<?> nodeData, @NotNull String value) {
        return nodeData.getPresentableText();
    }
}
