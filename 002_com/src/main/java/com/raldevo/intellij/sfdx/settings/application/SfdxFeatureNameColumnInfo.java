/*
 * Defines the table's first column, headed Name. Its cell value is the parameterized feature held
 * by the row's node.
 */
package com.raldevo.intellij.sfdx.settings.application;

import com.raldevo.intellij.sfdx.model.ParameterizedSfdxFeature;
import com.intellij.ui.treeStructure.treetable.TreeTableModel;
import com.intellij.util.ui.ColumnInfo;

import org.jetbrains.annotations.Nullable;

class SfdxFeatureNameColumnInfo extends ColumnInfo<SfdxFeatureNode, ParameterizedSfdxFeature> {
    SfdxFeatureNameColumnInfo() {
        super("Name");
    }

    @Nullable
    @Override
    public ParameterizedSfdxFeature valueOf(SfdxFeatureNode sfdxFeatureNode) {
        return sfdxFeatureNode.getUserObject();
    }

    /**
     * Reporting TreeTableModel as the column class makes this the tree column. The checkbox tree
     * and its feature renderer are drawn here instead of a plain value.
     */
    @Override
    public Class<?> getColumnClass() {
        return TreeTableModel.class;
    }
}
