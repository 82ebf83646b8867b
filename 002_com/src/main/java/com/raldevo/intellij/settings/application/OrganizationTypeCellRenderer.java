/*
 * Shows each organization type as its display name in regular text and repeats that name as the
 * cell's tooltip.
 */
package com.raldevo.intellij.settings.application;

import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

public class OrganizationTypeCellRenderer extends ColoredListCellRenderer {

    @Override
    protected void customizeCellRenderer(@NotNull JList list, Object value, int index, boolean selected, boolean hasFocus) {
        // Null or any other kind of value skips both calls, so that cell gets no text and no
        // tooltip.
        if (value instanceof RaldeVoConnectionConfig.OrganizationType) {
            final RaldeVoConnectionConfig.OrganizationType organizationType = (RaldeVoConnectionConfig.OrganizationType) value;
            append(organizationType.getDisplayName(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
            setToolTipText(organizationType.getDisplayName());
        }
    }
}
