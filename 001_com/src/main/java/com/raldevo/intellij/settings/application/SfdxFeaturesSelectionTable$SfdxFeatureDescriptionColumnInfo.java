/*
 * Supplies the "Description" column of the feature selection tree table, taking each row's text
 * straight from the feature that the row's node wraps.
 */
package com.raldevo.intellij.settings.application;

import com.intellij.util.ui.ColumnInfo;

import org.jetbrains.annotations.Nullable;

class SfdxFeaturesSelectionTable$SfdxFeatureDescriptionColumnInfo extends ColumnInfo<SfdxFeaturesSelectionTable$SfdxFeatureNode, String> {

    SfdxFeaturesSelectionTable$SfdxFeatureDescriptionColumnInfo() {
        super("Description");
    }


    @Nullable
    @Override
    public String valueOf(SfdxFeaturesSelectionTable$SfdxFeatureNode sfdxFeatureNode) {
        // Assumes the node's user object and its feature are both non-null, since neither is
        // checked before the call chain.
        return sfdxFeatureNode.getUserObject().getFeature().getDescription();
    }


}
