/*
 * Finds the ID for a results tree from the row under the mouse. A record node gives its record's
 * ID, and a field node gives its field value. Either value must still pass the shared ID check.
 */
package com.raldevo.intellij.apex.toolWindow.soqlQuery;

import com.sforce.soap.partner.sobject.SObject;

import java.awt.event.MouseEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SoqlQueryResultsTreeMouseListener extends SoqlQueryResultsMouseListener {

    SoqlQueryResultsTreeMouseListener(SoqlQueryToolWindow toolWindow) {
        super(toolWindow);
    }

    @Override
    protected @Nullable String getSalesforceId(@NotNull MouseEvent event) {
        // The result is -1 when the point is not on any row.
        int row = toolWindow.queryResultsTree.getRowForLocation(event.getX(), event.getY());
        // The clicked row replaces the current selection before the off-row check returns null.
        if (!toolWindow.queryResultsTree.isRowSelected(row)) {
            toolWindow.queryResultsTree.clearSelection();
            toolWindow.queryResultsTree.addSelectionRow(row);
        }
        // The click was not on a tree row
        if (row < 0) {
            return null;
        }


        String salesforceId = null;
        final Object rowObject = toolWindow.queryResultsTree.getPathForRow(row).getLastPathComponent();
        if (rowObject instanceof SoqlQueryResultsTreeModel.SObjectTreeNode) {
            final SoqlQueryResultsTreeModel.SObjectTreeNode sObjectTreeNode = (SoqlQueryResultsTreeModel.SObjectTreeNode) rowObject;
            final SObject sObject = sObjectTreeNode.getSobject();
            // A record node without a record gives null.
            salesforceId = null == sObject ? null : sObject.getId();
        } else if (rowObject instanceof SoqlQueryResultsTreeModel.SObjectFieldTreeNode) {
            final SoqlQueryResultsTreeModel.SObjectFieldTreeNode sObjectFieldTreeNode = (SoqlQueryResultsTreeModel.SObjectFieldTreeNode) rowObject;
            salesforceId = sObjectFieldTreeNode.getValue();
        }
        // Filters both branches, so a field value that is not an ID, or a node of any other type,
        // gives null.
        return isSalesforceId(salesforceId) ? salesforceId : null;
    }
}
