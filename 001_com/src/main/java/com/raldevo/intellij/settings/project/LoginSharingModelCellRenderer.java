/*
 * Renders each login sharing choice in a list or combo box with its display name as the text and
 * its description as the tooltip.
 */
package com.raldevo.intellij.settings.project;

import com.intellij.ui.ListCellRendererWrapper;

import javax.swing.JList;

public class LoginSharingModelCellRenderer extends ListCellRendererWrapper<RaldeVoConnection.LoginSharingModel> {

    @Override
    public void customize(JList list, RaldeVoConnection.LoginSharingModel value, int index, boolean selected, boolean cellHasFocus) {
        setText(value.getDisplayName());
        setToolTipText(value.getDescription());
    }

}
