/*
 * Draws each LoginSharingModel list entry as its display name in regular text, with its
 * description as the tooltip; any other value, null included, is left blank.
 */
package com.raldevo.intellij.settings.application;

import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

public class LoginSharingModelCellRenderer extends ColoredListCellRenderer {
    @Override
    protected void customizeCellRenderer(@NotNull JList list, Object value, int index, boolean selected, boolean hasFocus) {
        if (value instanceof RaldeVoConnectionConfig.LoginSharingModel) {
            RaldeVoConnectionConfig.LoginSharingModel loginSharingModel = (RaldeVoConnectionConfig.LoginSharingModel) value;
            append(loginSharingModel.getDisplayName(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
            setToolTipText(loginSharingModel.getDescription());
        }
    }
}
