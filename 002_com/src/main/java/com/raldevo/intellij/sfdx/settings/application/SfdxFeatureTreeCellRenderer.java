/*
 * Draws the text part of each feature row in the checkbox tree. The row shows the feature's
 * constant name, and a parameterized feature also gets a ":" and its value in synthetic style.
 */
package com.raldevo.intellij.sfdx.settings.application;

import com.raldevo.intellij.sfdx.model.ParameterizedSfdxFeature;
import com.raldevo.intellij.sfdx.model.SfdxFeature;
import com.intellij.ui.CheckboxTree;
import com.intellij.ui.ColoredTreeCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JTree;

class SfdxFeatureTreeCellRenderer extends CheckboxTree.CheckboxTreeCellRenderer {
    @Override
    public void customizeRenderer(
        JTree tree,
        Object value,
        boolean selected,
        boolean expanded,
        boolean leaf,
        int row,
        boolean hasFocus
    ) {
        // Text goes into the checkbox renderer's text component, so the superclass still draws the
        // checkbox beside it.
        ColoredTreeCellRenderer renderer = getTextRenderer();
        if (value instanceof SfdxFeatureNode) {
            // Append the feature name and, if it's parameterized, append the value.
            ParameterizedSfdxFeature feature = ((SfdxFeatureNode)value).getUserObject();
            SfdxFeature sfdxFeature = feature.getFeature();
            renderer.append(" " + sfdxFeature.name());
            // With a value of 5 a parameterized row reads " NAME:5". Until a value is set it reads
            // " NAME:<value>".
            if (sfdxFeature.isParameterized()) {
                renderer.append(":", SimpleTextAttributes.SYNTHETIC_ATTRIBUTES);
                Integer featureValue = feature.getValue();
                renderer.append(
                    featureValue != null ? featureValue.toString() : "<value>",
                    SimpleTextAttributes.SYNTHETIC_ATTRIBUTES
                );
            }
        } else if (value instanceof String) {
            // If it's a string, don't do anything super fancy.
            renderer.append((String)value);
        }
    }
}
