/*
 * Renders each login-sharing option as its display name in regular text, with its description as
 * the tooltip; values of any other type, null included, get no text or tooltip from this method.
 */
package com.raldevo.intellij.settings.application;

import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

public class LoginSharingModelCellRenderer extends ColoredListCellRenderer {
    public LoginSharingModelCellRenderer() {
    }

    protected void customizeCellRenderer(@NotNull JList list, Object value, int index, boolean selected, boolean hasFocus) {
        if (value instanceof RaldeVoConnectionConfig.LoginSharingModel) {
            RaldeVoConnectionConfig.LoginSharingModel loginSharingModel = (RaldeVoConnectionConfig.LoginSharingModel)value;
            this.append(loginSharingModel.getDisplayName(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
            this.setToolTipText(loginSharingModel.getDescription());
        }

    }
}
