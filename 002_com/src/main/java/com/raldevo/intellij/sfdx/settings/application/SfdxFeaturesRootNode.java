/*
 * Acts as the root of the feature tree. It builds one unchecked child node per feature constant,
 * in declaration order, once at construction. The child count and child lookup read only this
 * list.
 */
package com.raldevo.intellij.sfdx.settings.application;

import com.raldevo.intellij.sfdx.model.ParameterizedSfdxFeature;
import com.raldevo.intellij.sfdx.model.SfdxFeature;
import com.intellij.ui.CheckedTreeNode;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreeNode;

class SfdxFeaturesRootNode extends CheckedTreeNode {
    private final List<SfdxFeatureNode> featureNodes = new ArrayList<>(SfdxFeature.values().length);

    SfdxFeaturesRootNode() {
        for (SfdxFeature sfdxFeature : SfdxFeature.values()) {
            featureNodes.add(new SfdxFeatureNode(new ParameterizedSfdxFeature(sfdxFeature)));
        }
    }

    @Override
    public int getChildCount() {
        return featureNodes.size();
    }

    @Override
    public TreeNode getChildAt(int i) {
        // An index outside 0..size-1, such as one equal to the child count, returns null instead
        // of throwing.
        return i >= 0 && i < featureNodes.size() ? featureNodes.get(i) : null;
    }
}
