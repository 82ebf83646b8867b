/*
 * Draws coverage annotation scope choices in the settings combo box, with each entry's tooltip.
 */
package com.raldevo.intellij.apex.settings.application;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

public class ApexCoverageAnnotationScopeCellRenderer extends ColoredListCellRenderer<ApexCoverageAnnotationScope> {

    @Override
    protected void customizeCellRenderer(@NotNull JList list, ApexCoverageAnnotationScope coverageAnnotationScope, int index, boolean selected, boolean hasFocus) {
        // A null value, such as an empty selection, leaves the cell blank and sets no tooltip.
        if (coverageAnnotationScope != null) {
            // Example: "Source roots" becomes "source roots", which follows the label "Annotate
            // code coverage on directories beneath". The true flag marks this text as the cell's
            // main text.
            append(StringUtil.decapitalize(coverageAnnotationScope.getDisplayName()), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
            setToolTipText(coverageAnnotationScope.getToolTipText());
        }
    }
}
