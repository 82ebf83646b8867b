/*
 * Renders each node of the SOQL result tree as styled text plus an icon, picking the format by
 * node class. SObject nodes show a numbered result with their Id, field nodes show a bold name
 * with a value or a gray null, and relationship nodes show a folder. Nodes of any other class,
 * such as the root, get no text or icon here.
 */
package com.raldevo.intellij.toolwindow.soql;

import com.raldevo.intellij.util.RaldeVoDomUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColoredTreeCellRenderer;
import com.intellij.ui.SimpleTextAttributes;
import com.sforce.soap.partner.sobject.SObject;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.jetbrains.annotations.NotNull;

public class SoqlQueryResultCellRenderer extends ColoredTreeCellRenderer {

    @Override
    public void customizeCellRenderer(@NotNull JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        int rowNumber;
        if (value instanceof SoqlQueryResultsTreeModel.SObjectTreeNode) {
            SoqlQueryResultsTreeModel.SObjectTreeNode treeNode = (SoqlQueryResultsTreeModel.SObjectTreeNode) value;
            rowNumber = treeNode.getRowNumber();
            // Shows the 1-based row number fixed when the tree model was built.
            append("Result " + rowNumber, SimpleTextAttributes.SYNTHETIC_ATTRIBUTES);

            SObject sobject = treeNode.getSobject();
            String sobjectId = sobject.getId();
            // The Id suffix is left off when the Id is null or empty.
            if (StringUtil.isNotEmpty(sobjectId)) {
                append(": " + sobjectId, SimpleTextAttributes.REGULAR_ATTRIBUTES);
            }

            setIcon(AllIcons.Nodes.Folder);
        } else if (value instanceof SoqlQueryResultsTreeModel.SObjectFieldTreeNode) {
            SoqlQueryResultsTreeModel.SObjectFieldTreeNode treeNode = (SoqlQueryResultsTreeModel.SObjectFieldTreeNode) value;
            String name = treeNode.getName();
            append(name + " = ", SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES);

            String fieldValue = treeNode.getValue();
            // Empty and null values both show as a gray null.
            if (StringUtil.isNotEmpty(fieldValue)) {
                append(fieldValue, SimpleTextAttributes.REGULAR_ATTRIBUTES);
            } else {
                append("null", SimpleTextAttributes.GRAY_ATTRIBUTES);
            }

            setIcon(AllIcons.Nodes.Field);
        } else if (value instanceof SoqlQueryResultsTreeModel.SObjectRelationshipTreeNode) {
            SoqlQueryResultsTreeModel.SObjectRelationshipTreeNode relationshipTreeNode = (SoqlQueryResultsTreeModel.SObjectRelationshipTreeNode) value;
            TreeNode parent = relationshipTreeNode.getParent();
            // Zero-based position among siblings. The parent is set for every relationship node
            // the tree model builds, because each one it returns is added to a node.
            int index = parent.getIndex(relationshipTreeNode);
            String name = relationshipTreeNode.getName();
            // Under a records relationship each child is labelled by position, so index 2 shows as
            // Result 3. Other relationships show their name in bold.
            if (RaldeVoDomUtil.SystemField.records.name().equals(name)) {
                append("Result " + (index + 1), SimpleTextAttributes.SYNTHETIC_ATTRIBUTES);
            } else {
                append(name, SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES);
            }

            setIcon(AllIcons.Nodes.Folder);
        }
    }
}
