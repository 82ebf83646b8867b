/*
 * Draws each feature row of the checkbox tree as the feature's name. For a parameterized feature
 * it adds a ":" and the current value, or a placeholder, in a dimmed synthetic style. Plain string
 * values are drawn as they are, and any other value leaves the text empty.
 */
package com.raldevo.intellij.settings.application;

import com.raldevo.intellij.sfdx.ParameterizedSfdxFeature;
import com.raldevo.intellij.sfdx.SfdxFeature;
import com.intellij.ui.CheckboxTree;
import com.intellij.ui.ColoredTreeCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JTree;

class SfdxFeaturesSelectionTable$SfdxFeatureTreeCellRenderer extends CheckboxTree.CheckboxTreeCellRenderer {

    @Override
    public void customizeRenderer(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        ColoredTreeCellRenderer textRenderer = getTextRenderer();
        if (value instanceof SfdxFeaturesSelectionTable$SfdxFeatureNode) {
            SfdxFeaturesSelectionTable$SfdxFeatureNode sfdxFeatureNode = (SfdxFeaturesSelectionTable$SfdxFeatureNode)value;
            ParameterizedSfdxFeature sfdxFeature = sfdxFeatureNode.getUserObject();
            SfdxFeature feature = sfdxFeature.getFeature();
            textRenderer.append(" " + feature.name());
            if (feature.isParameterized()) {
                textRenderer.append(":", SimpleTextAttributes.SYNTHETIC_ATTRIBUTES);
                Integer featureValue = sfdxFeature.getValue();
                // With no value yet the placeholder shows, so a feature FOO reads " FOO:<value>",
                // and with value 5 it reads " FOO:5".
                String valueText = featureValue != null ? featureValue.toString() : "<value>";
                textRenderer.append(valueText, SimpleTextAttributes.SYNTHETIC_ATTRIBUTES);
            }
        } else if (value instanceof String) {
            textRenderer.append((String)value);
        }
    }
}
