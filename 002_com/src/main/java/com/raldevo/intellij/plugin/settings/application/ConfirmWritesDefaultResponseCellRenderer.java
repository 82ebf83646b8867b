/*
 * Renders each confirm-writes default response in a list or combo box as its display name in
 * regular text, with nothing drawn for an empty cell.
 */
package com.raldevo.intellij.plugin.settings.application;

import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConfirmWritesDefaultResponse;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

/**
 * Cell renderer used for {@link ConfirmWritesDefaultResponse}
 */
public class ConfirmWritesDefaultResponseCellRenderer extends ColoredListCellRenderer<ConfirmWritesDefaultResponse> {

    @Override
    protected void customizeCellRenderer(@NotNull JList<? extends ConfirmWritesDefaultResponse> list, ConfirmWritesDefaultResponse value, int index, boolean selected, boolean hasFocus) {
        // Swing passes null for a combo box's displayed cell when nothing is selected, so this
        // guard leaves that cell blank.
        if (value != null) {
            // The final true marks this fragment as the cell's main text.
            append(value.getDisplayName(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
        }
    }
}
