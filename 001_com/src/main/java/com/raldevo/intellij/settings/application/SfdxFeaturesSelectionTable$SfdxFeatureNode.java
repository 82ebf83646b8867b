/*
 * Tree node that holds one ParameterizedSfdxFeature as its user object and carries that feature's
 * checked state in the selection table.
 */
package com.raldevo.intellij.settings.application;

import com.raldevo.intellij.sfdx.ParameterizedSfdxFeature;
import com.intellij.ui.CheckedTreeNode;

import org.jetbrains.annotations.NotNull;

class SfdxFeaturesSelectionTable$SfdxFeatureNode extends CheckedTreeNode {


    public SfdxFeaturesSelectionTable$SfdxFeatureNode(@NotNull ParameterizedSfdxFeature sfdxFeature) {
        super(sfdxFeature);
        // Each feature starts unselected; rows become checked later through updateFeatures or user
        // clicks.
        setChecked(false);
    }


    @Override
    public ParameterizedSfdxFeature getUserObject() {
        // The cast assumes the user object was set only through the constructor.
        return (ParameterizedSfdxFeature)super.getUserObject();
    }


}
