/*
 * Supplies the "Name" column of the feature tree table. Its cell value is the whole wrapped
 * feature, and the column is declared as the tree column, so the tree's checkbox renderer draws it
 * instead of a plain table renderer.
 */
package com.raldevo.intellij.settings.application;

import com.raldevo.intellij.sfdx.ParameterizedSfdxFeature;
import com.intellij.ui.treeStructure.treetable.TreeTableModel;
import com.intellij.util.ui.ColumnInfo;

import org.jetbrains.annotations.Nullable;

class SfdxFeaturesSelectionTable$SfdxFeatureNameColumnInfo extends ColumnInfo<SfdxFeaturesSelectionTable$SfdxFeatureNode, ParameterizedSfdxFeature> {

    SfdxFeaturesSelectionTable$SfdxFeatureNameColumnInfo() {
        super("Name");
    }


    @Nullable
    @Override
    public ParameterizedSfdxFeature valueOf(SfdxFeaturesSelectionTable$SfdxFeatureNode sfdxFeatureNode) {
        // Returns the wrapped object itself rather than a string, and the tree cell renderer does
        // the formatting.
        return sfdxFeatureNode.getUserObject();
    }


    @Override
    public Class<?> getColumnClass() {
        return TreeTableModel.class;
    }


}
