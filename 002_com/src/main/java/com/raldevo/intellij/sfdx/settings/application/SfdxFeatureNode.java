/*
 * Wraps one parameterized feature as a checkable tree node that starts unchecked. The selection
 * table checks it when a matching feature is loaded or when the user ticks it.
 */
package com.raldevo.intellij.sfdx.settings.application;

import com.raldevo.intellij.sfdx.model.ParameterizedSfdxFeature;
import com.intellij.ui.CheckedTreeNode;

import org.jetbrains.annotations.NotNull;

class SfdxFeatureNode extends CheckedTreeNode {
    public SfdxFeatureNode(@NotNull ParameterizedSfdxFeature sfdxFeature) {
        super(sfdxFeature);
        setChecked(false);
    }

    @Override
    public ParameterizedSfdxFeature getUserObject() {
        // The constructor always sets a feature as the user object.
        return (ParameterizedSfdxFeature) super.getUserObject();
    }
}
