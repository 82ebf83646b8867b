/*
 * Draws connection configs in lists and combo boxes. The two section-header sentinels from
 * RaldeVoConnectionConfigComboBoxModel appear as gray italic captions, invalid configs in error
 * style with a tooltip that explains them, and valid configs as the name followed by a gray
 * username and an icon that depends on isSfdx. A null entry, such as the one the combo model adds
 * when includeNull is set, shows a placeholder that the caller can configure.
 */
package com.raldevo.intellij.settings.application;

import com.raldevo.intellij.RaldeVoIcons;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

public class RaldeVoConnectionConfigCellRenderer extends ColoredListCellRenderer {

    /**
     * Label, tooltip and text style used only for null or non-config values.
     */
    private final String nullLabel;
    private final String nullToolTip;
    private final SimpleTextAttributes nullAttributes;

    public RaldeVoConnectionConfigCellRenderer(@NotNull String nullLabel, @NotNull String nullToolTip, @NotNull SimpleTextAttributes nullAttributes) {
        this.nullLabel = nullLabel;
        this.nullToolTip = nullToolTip;
        this.nullAttributes = nullAttributes;
    }

    /**
     * Defaults suited to picking a module's connection: a "<Select>" prompt in synthetic style.
     */
    public RaldeVoConnectionConfigCellRenderer() {
        this("<Select>", "Select a connection for this module.", SimpleTextAttributes.SYNTHETIC_ATTRIBUTES);
    }

    @Override
    protected void customizeCellRenderer(@NotNull JList list, Object value, int index, boolean selected, boolean hasFocus) {
        if (value instanceof RaldeVoConnectionConfig) {
            RaldeVoConnectionConfig connectionConfig = (RaldeVoConnectionConfig) value;
            // Headers are matched first, by object identity, so the sentinel configs never reach
            // the validity check or the connection styling.
            if (RaldeVoConnectionConfigComboBoxModel.isProjectSectionHeader(connectionConfig)) {
                append("Project Connections", SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES, true);
                setIcon(null);
            } else if (RaldeVoConnectionConfigComboBoxModel.isGlobalSectionHeader(connectionConfig)) {
                append("Global Connections", SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES, true);
                setIcon(null);
            } else if (!connectionConfig.isValid()) {
                String connectionName = connectionConfig.getConnectionName();
                // An invalid config that still has a name is shown as that name in red, so the
                // user can see which missing connection is referred to.
                if (StringUtil.isNotEmpty(connectionName)) {
                    append(connectionName, SimpleTextAttributes.ERROR_ATTRIBUTES, true);
                    setToolTipText("No connection found with name '" + connectionName + "'. Please create a connection with that name or select another connection.");
                    setIcon(RaldeVoIcons.CONNECTOR);
                } else {
                    append("<invalid>", SimpleTextAttributes.ERROR_ATTRIBUTES, true);
                    setToolTipText("No connection found. Please create or select a connection.");
                    setIcon(null);
                }
            } else {
                append(connectionConfig.getConnectionName(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
                append(" (" + connectionConfig.getUsername() + ")", SimpleTextAttributes.GRAY_ATTRIBUTES, false);
                // Set to an empty string so a valid entry carries no tooltip text.
                setToolTipText("");
                setIcon(connectionConfig.isSfdx() ? RaldeVoIcons.CONNECTOR_DX : RaldeVoIcons.CONNECTOR);
            }
        } else {
            // Reached for null and for any value that is not a connection config.
            append(nullLabel, nullAttributes, true);
            setToolTipText(nullToolTip);
            setIcon(RaldeVoIcons.CONNECTOR);
        }
    }
}
