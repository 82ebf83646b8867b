/*
 * Renders entries of the connection combo box. The two header sentinels become gray italic
 * captions. A valid connection shows its name, its username in gray and a connector icon chosen by
 * its kind. An invalid one shows its name, or a placeholder, in error style with a tooltip saying
 * what is missing. A null entry or any non-connection value shows the configurable null label and
 * tooltip.
 */
package com.raldevo.intellij.settings.application;

import com.raldevo.intellij.RaldeVoIcons;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.Icon;
import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

public class RaldeVoConnectionConfigCellRenderer extends ColoredListCellRenderer {
    private final String nullLabel;
    private final String nullToolTip;
    private final SimpleTextAttributes nullAttributes;

    public RaldeVoConnectionConfigCellRenderer() {
        // These defaults are for the null row, such as the one the combo box model adds when built
        // with includeNull.
        this("<Select>", "Select a connection for this module.", SimpleTextAttributes.SYNTHETIC_ATTRIBUTES);
    }

    public RaldeVoConnectionConfigCellRenderer(@NotNull String nullLabel, @NotNull String nullToolTip, @NotNull SimpleTextAttributes nullAttributes) {
        this.nullLabel = nullLabel;
        this.nullToolTip = nullToolTip;
        this.nullAttributes = nullAttributes;
    }

    protected void customizeCellRenderer(@NotNull JList list, Object value, int index, boolean selected, boolean hasFocus) {
        Icon connectorIcon = null;
        if (value instanceof RaldeVoConnectionConfig) {
            RaldeVoConnectionConfig connection = (RaldeVoConnectionConfig) value;
            // Headers are matched by reference against the model's sentinels, so connectorIcon
            // stays null and they are drawn without an icon.
            if (RaldeVoConnectionConfigComboBoxModel.isProjectSectionHeader(connection)) {
                append("Project Connections", SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES, true);
            } else if (RaldeVoConnectionConfigComboBoxModel.isGlobalSectionHeader(connection)) {
                append("Global Connections", SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES, true);
            } else {
                if (connection.isValid()) {
                    append(connection.getConnectionName(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
                    append(" (" + connection.getUsername() + ")", SimpleTextAttributes.GRAY_ATTRIBUTES, false);
                    // Clears a tooltip left over from an earlier invalid row, since the same
                    // renderer component paints every cell.
                    setToolTipText("");
                    connectorIcon = connection.isSfdx() ? RaldeVoIcons.CONNECTOR_DX : RaldeVoIcons.CONNECTOR;
                } else {
                    final String connectionName = connection.getConnectionName();
                    if (StringUtil.isNotEmpty(connectionName)) {
                        append(connectionName, SimpleTextAttributes.ERROR_ATTRIBUTES, true);
                        setToolTipText("No connection found with name '" + connectionName + "'. Please create a connection with that name or select another connection.");
                        connectorIcon = RaldeVoIcons.CONNECTOR;
                        setIcon(connectorIcon);
                    } else {
                        append("<invalid>", SimpleTextAttributes.ERROR_ATTRIBUTES, true);
                        setToolTipText("No connection found. Please create or select a connection.");
                        setIcon(null);
                    }
                    // The invalid branches set their icon themselves and return early, so the
                    // shared setIcon call below is skipped for them.
                    return;
                }
            }
        } else {
            append(nullLabel, nullAttributes, true);
            setToolTipText(nullToolTip);
            connectorIcon = RaldeVoIcons.CONNECTOR;
        }
        setIcon(connectorIcon);
    }
}
