/*
 * Renders nodes of the SOQL query results tree as styled text with an icon, choosing the format by
 * node type: a result record, a field with its value, or a relationship. Any other node type gets
 * no text or icon from this renderer.
 */
package com.raldevo.intellij.apex.toolWindow.soqlQuery;

import com.raldevo.intellij.util.IcDomUtil.SystemField;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColoredTreeCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JTree;

import org.jetbrains.annotations.NotNull;

public class SoqlQueryResultCellRenderer extends ColoredTreeCellRenderer {

    @Override
    public void customizeCellRenderer(@NotNull JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row,
            boolean hasFocus) {
        // A top-level record shows its row number in synthetic style, e.g. "Result 3", followed by
        // ": " and the Id when the record has a non-empty one.
        if (value instanceof SoqlQueryResultsTreeModel.SObjectTreeNode) {
            SoqlQueryResultsTreeModel.SObjectTreeNode objectTreeNode = (SoqlQueryResultsTreeModel.SObjectTreeNode) value;
            int rowNumber = objectTreeNode.getRowNumber();
            append("Result " + String.valueOf(rowNumber), SimpleTextAttributes.SYNTHETIC_ATTRIBUTES);

            String id = objectTreeNode.getSobject().getId();
            if (StringUtil.isNotEmpty(id)) {
                append(": " + id, SimpleTextAttributes.REGULAR_ATTRIBUTES);
            }
            setIcon(AllIcons.Nodes.Folder);
        }
        else if (value instanceof SoqlQueryResultsTreeModel.SObjectFieldTreeNode) {
            SoqlQueryResultsTreeModel.SObjectFieldTreeNode objectFieldTreeNode = (SoqlQueryResultsTreeModel.SObjectFieldTreeNode) value;

            // Append name and key/value separator
            String name = objectFieldTreeNode.getName();
            append(name + " = ", SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES);

            // Empty values are shown as a grayed-out null
            String fieldValue = objectFieldTreeNode.getValue();
            // Null and empty-string values both fall through to the gray "null" text, so the two
            // cannot be told apart in the tree.
            if (StringUtil.isNotEmpty(fieldValue)) {
                append(fieldValue, SimpleTextAttributes.REGULAR_ATTRIBUTES);
            }
            else {
                append("null", SimpleTextAttributes.GRAY_ATTRIBUTES);
            }
            setIcon(AllIcons.Nodes.Field);
        }
        else if (value instanceof SoqlQueryResultsTreeModel.SObjectRelationshipTreeNode) {
            SoqlQueryResultsTreeModel.SObjectRelationshipTreeNode objectRelationTreeNode = (SoqlQueryResultsTreeModel.SObjectRelationshipTreeNode) value;
            // The node's position among its parent's children, made 1-based; a relationship that
            // is the parent's third child gets 3.
            int recordNumber = objectRelationTreeNode.getParent().getIndex(objectRelationTreeNode) + 1;
            String name = objectRelationTreeNode.getName();
            // Nodes named after the records system field are shown as numbered results, and other
            // relationships by their name in bold.
            if (SystemField.records.name().equals(name)) {
                append("Result " + String.valueOf(recordNumber), SimpleTextAttributes.SYNTHETIC_ATTRIBUTES);
            }
            else {
                append(name, SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES);
            }

            setIcon(AllIcons.Nodes.Folder);
        }
    }
}
