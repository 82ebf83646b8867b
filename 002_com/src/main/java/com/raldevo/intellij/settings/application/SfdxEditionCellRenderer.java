/*
 * Shows each SfdxEdition in a list cell as plain regular text; null or other values add no text.
 */
package com.raldevo.intellij.settings.application;

import com.raldevo.intellij.sfdx.SfdxEdition;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

public class SfdxEditionCellRenderer extends ColoredListCellRenderer {

    @Override
    protected void customizeCellRenderer(@NotNull JList list, Object value, int index, boolean selected, boolean hasFocus) {
        if (value instanceof SfdxEdition) {
            final SfdxEdition sfdxEdition = (SfdxEdition) value;
            // name() is the enum constant's declared name, so renaming a constant changes the
            // label users see.
            append(sfdxEdition.name(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
        }
    }
}
