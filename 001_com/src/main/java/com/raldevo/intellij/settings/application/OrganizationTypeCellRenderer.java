/*
 * Renders each organization-type list entry as its display name in regular text and reuses that
 * name as the tooltip; a value of any other type leaves the cell blank.
 */
package com.raldevo.intellij.settings.application;

import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

public class OrganizationTypeCellRenderer extends ColoredListCellRenderer {
    @Override
    protected void customizeCellRenderer(@NotNull JList list, Object value, int index, boolean selected, boolean hasFocus) {
        // A null list is rejected with IllegalArgumentException before anything is appended,
        // enforcing the @NotNull contract at run time.
        if (list == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "list", "com/raldevo/intellij/settings/application/OrganizationTypeCellRenderer", "customizeCellRenderer"));
        } else {
            if (value instanceof RaldeVoConnectionConfig.OrganizationType) {
                RaldeVoConnectionConfig.OrganizationType organizationType = (RaldeVoConnectionConfig.OrganizationType)value;
                this.append(organizationType.getDisplayName(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
                this.setToolTipText(organizationType.getDisplayName());
            }

        }
    }
}
