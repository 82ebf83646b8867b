/*
 * Draws a stale-cache behavior in a list or combo box as its label in regular text, with its
 * description as the cell's tooltip.
 */
package com.raldevo.intellij.sfdx.settings.application;

import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

public class RaldeVoSfdxStaleCacheBehaviorCellRenderer extends ColoredListCellRenderer<RaldeVoSfdxStaleCacheBehavior> {
    @Override
    protected void customizeCellRenderer(@NotNull JList list,
                                         RaldeVoSfdxStaleCacheBehavior value,
                                         int index,
                                         boolean selected,
                                         boolean hasFocus) {
        // A null value appends no text and sets no tooltip, so the cell stays blank.
        if (value != null) {
            append(
                value.getLabel(),
                SimpleTextAttributes.REGULAR_ATTRIBUTES,
                true
            );
            setToolTipText(value.getDescription());
        }
    }
}
