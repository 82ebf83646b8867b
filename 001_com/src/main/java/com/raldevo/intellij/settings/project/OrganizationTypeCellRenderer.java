/*
 * Shows each organization type in a list cell by its display name, used as both the cell text and
 * the tooltip.
 */
package com.raldevo.intellij.settings.project;

import com.intellij.ui.ListCellRendererWrapper;

import javax.swing.JList;

/**
 * Renders organization types by their display name.
 */
public class OrganizationTypeCellRenderer extends ListCellRendererWrapper<RaldeVoConnection.OrganizationType> {

    /**
     * The index, selection and focus flags are ignored, so a cell's look depends only on the
     * value.
     */
    @Override public void customize(JList jList, RaldeVoConnection.OrganizationType displayValue, int i, boolean b,
                                    boolean b1) {
        this.setToolTipText(displayValue.getDisplayName());
        this.setText(displayValue.getDisplayName());
    }
}
