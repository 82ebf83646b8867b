/*
 * Draws each project template in a list or combo box as its label in regular text, and leaves the
 * cell blank when the value is null.
 */
package com.raldevo.intellij.sfdx.project.wizard.common;

import com.raldevo.intellij.sfdx.model.SfdxProjectTemplate;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

/**
 * Renderer for the {@link SfdxProjectTemplate} combo box.
 */
public class SfdxProjectTemplateCellRenderer extends ColoredListCellRenderer<SfdxProjectTemplate> {

    @Override
    protected void customizeCellRenderer(@NotNull JList<? extends SfdxProjectTemplate> list, SfdxProjectTemplate value,
            int index, boolean selected, boolean hasFocus) {
        // The renderer component is reused for every row, so fragments appended for the previous
        // cell must be dropped before the label is appended.
        clear();

        if (value != null) {
            append(value.label, SimpleTextAttributes.REGULAR_ATTRIBUTES);
        }
    }
}
