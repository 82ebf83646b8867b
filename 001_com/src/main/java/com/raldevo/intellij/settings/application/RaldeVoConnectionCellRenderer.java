/*
 * Draws each connection config in a list as a colored entry. Valid configs show their name in
 * regular text, with a DX icon when the config reports SFDX. Invalid configs show their name, or
 * "<invalid>" when the name is empty, in error styling with a tooltip that explains what to do.
 * Values of any other type get nothing from this method.
 */
package com.raldevo.intellij.settings.application;

import com.raldevo.intellij.RaldeVoIcons;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

public class RaldeVoConnectionCellRenderer extends ColoredListCellRenderer {
    @Override
    protected void customizeCellRenderer(@NotNull JList list, Object value, int index, boolean selected,
                                         boolean hasFocus) {
        if (value instanceof RaldeVoConnectionConfig) {
            RaldeVoConnectionConfig connectionConfig = (RaldeVoConnectionConfig) value;
            if (connectionConfig.isValid()) {
                append(connectionConfig.getConnectionName(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
                setIcon(connectionConfig.isSfdx() ? RaldeVoIcons.CONNECTOR_DX : RaldeVoIcons.CONNECTOR);

            } else {
                String connectionName;
                // An empty or null name goes to the "<invalid>" branch, which also clears the
                // icon.
                if (StringUtil.isNotEmpty(connectionName = connectionConfig.getConnectionName())) {
                    append(connectionName, SimpleTextAttributes.ERROR_ATTRIBUTES, true);
                    setToolTipText("No connection found with name '" + connectionName + "'. Please create a " +
                            "connection with that name or select another connection.");
                    setIcon(RaldeVoIcons.CONNECTOR);

                } else {
                    append("<invalid>", SimpleTextAttributes.ERROR_ATTRIBUTES, true);
                    setToolTipText("No connection found. Please create or select a connection.");
                    setIcon(null);
                }

            }
        }
    }
}
