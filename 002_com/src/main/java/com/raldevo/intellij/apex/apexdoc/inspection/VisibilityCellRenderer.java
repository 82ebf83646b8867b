/*
 * Renders Visibility values in list cells by showing the preferred form text of each value.
 */
package com.raldevo.intellij.apex.apexdoc.inspection;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.intellij.ui.ColoredListCellRenderer;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

class VisibilityCellRenderer extends ColoredListCellRenderer<ApexDeclaration.Visibility> {

    /**
     * One shared renderer, with the private constructor keeping it the only instance.
     */
    public static final VisibilityCellRenderer INSTANCE = new VisibilityCellRenderer();

    private VisibilityCellRenderer() {
    }

    @Override
    protected void customizeCellRenderer(@NotNull JList<? extends ApexDeclaration.Visibility> list,
                                         ApexDeclaration.Visibility value,
                                         int index,
                                         boolean selected,
                                         boolean hasFocus)
    {
        // The list, index, selection and focus arguments are ignored, so every cell looks the same
        // apart from its text.
        append(value.getPreferredForm());
    }

}
