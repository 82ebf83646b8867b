/*
 * Defines the table's second column, headed Description. Its cell value is the description of the
 * feature held by that row's node.
 */
package com.raldevo.intellij.sfdx.settings.application;

import com.intellij.util.ui.ColumnInfo;

import org.jetbrains.annotations.Nullable;

class SfdxFeatureDescriptionColumnInfo extends ColumnInfo<SfdxFeatureNode, String> {
    SfdxFeatureDescriptionColumnInfo() {
        super("Description");
    }

    @Nullable
    @Override
    public String valueOf(SfdxFeatureNode sfdxFeatureNode) {
        return sfdxFeatureNode.getUserObject().getFeature().getDescription();
    }
}
