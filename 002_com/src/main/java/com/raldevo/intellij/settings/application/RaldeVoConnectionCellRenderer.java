/*
 * Renders `RaldeVoConnectionConfig` list entries: a valid config shows its name with an icon that
 * depends on `isSfdx`, and an invalid one is drawn in error style, with a tooltip that depends on
 * whether it still has a name.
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
    protected void customizeCellRenderer(@NotNull JList list, Object value, int index, boolean selected, boolean hasFocus) {
        // Values of any other type, including null, leave the cell empty.
        if (value instanceof RaldeVoConnectionConfig) {
            RaldeVoConnectionConfig connectionConfig = (RaldeVoConnectionConfig) value;
            if (connectionConfig.isValid()) {
                this.append(connectionConfig.getConnectionName(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
                this.setIcon(connectionConfig.isSfdx() ? RaldeVoIcons.CONNECTOR_DX : RaldeVoIcons.CONNECTOR);
            } else {
                String connectionName = connectionConfig.getConnectionName();
                // An invalid config that still has a name points to a connection that does not
                // exist, so the name is kept and shown in red.
                if (StringUtil.isNotEmpty(connectionName)) {
                    this.append(connectionName, SimpleTextAttributes.ERROR_ATTRIBUTES, true);
                    this.setToolTipText("No connection found with name '" + connectionName + "'. Please create a connection with that name or select another connection.");
                    this.setIcon(RaldeVoIcons.CONNECTOR);
                } else {
                    this.append("<invalid>", SimpleTextAttributes.ERROR_ATTRIBUTES, true);
                    this.setToolTipText("No connection found. Please create or select a connection.");
                    this.setIcon(null);
                }
            }
        }

    }
}
