/*
 * Renders each login sharing model in a list or combo box as its display name in regular text,
 * with its description as the tooltip.
 */
package com.raldevo.intellij.plugin.settings.application;

import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

public class LoginSharingModelCellRenderer extends ColoredListCellRenderer<RaldeVoConnectionConfig.LoginSharingModel> {
    @Override
    protected void customizeCellRenderer(@NotNull JList<? extends RaldeVoConnectionConfig.LoginSharingModel> list, RaldeVoConnectionConfig.LoginSharingModel value, int index, boolean selected, boolean hasFocus) {
        // Null cells stay blank, such as an empty combo box selection.
        if (value != null) {
            this.append(value.getDisplayName(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
            this.setToolTipText(value.getDescription());
        }
    }
}
