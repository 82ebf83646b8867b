/*
 * Renders each organization type in a list or combo box as its display name in regular text, with
 * the same name as the tooltip.
 */
package com.raldevo.intellij.plugin.settings.application;

import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

public class OrganizationTypeCellRenderer extends ColoredListCellRenderer<RaldeVoConnectionConfig.OrganizationType> {
    @Override
    protected void customizeCellRenderer(@NotNull JList<? extends RaldeVoConnectionConfig.OrganizationType> list, RaldeVoConnectionConfig.OrganizationType value, int index, boolean selected, boolean hasFocus) {
        // Null cells get no text and no tooltip.
        if (value != null) {
            this.append(value.getDisplayName(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
            this.setToolTipText(value.getDisplayName());
        }
    }
}
