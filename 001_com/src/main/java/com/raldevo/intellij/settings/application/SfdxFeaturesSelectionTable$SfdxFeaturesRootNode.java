/*
 * Hidden root of the feature tree. It builds one unchecked node for each SfdxFeature constant, in
 * declaration order, and serves those nodes as its children from its own list instead of the base
 * node's child storage.
 */
package com.raldevo.intellij.settings.application;

import com.raldevo.intellij.sfdx.ParameterizedSfdxFeature;
import com.raldevo.intellij.sfdx.SfdxFeature;
import com.intellij.ui.CheckedTreeNode;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreeNode;

class SfdxFeaturesSelectionTable$SfdxFeaturesRootNode extends CheckedTreeNode {

    /**
     * Presized to the number of feature constants, since it holds exactly one node per constant.
     */
    private final List<SfdxFeaturesSelectionTable$SfdxFeatureNode> featureNodes = new ArrayList<>(SfdxFeature.values().length);

    SfdxFeaturesSelectionTable$SfdxFeaturesRootNode() {
        for (SfdxFeature feature : SfdxFeature.values()) {
            featureNodes.add(new SfdxFeaturesSelectionTable$SfdxFeatureNode(new ParameterizedSfdxFeature(feature)));
        }
    }

    @Override
    public int getChildCount() {
        return featureNodes.size();
    }

    @Override
    public TreeNode getChildAt(int index) {
        // Out-of-range indexes yield null instead of throwing, so with 3 features both index 3 and
        // index -1 return null.
        return index >= 0 && index < featureNodes.size() ? featureNodes.get(index) : null;
    }
}
