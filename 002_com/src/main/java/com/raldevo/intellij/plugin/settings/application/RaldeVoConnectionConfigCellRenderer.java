/*
 * Renders each entry of a connection drop-down. Section-header markers become gray italic captions
 * with no icon. Configs that fail isValid are shown in error colors with an explanatory tooltip.
 * Normal configs show the connection name followed by the username in gray, and a null entry shows
 * a configurable placeholder. The project is used only to get the caption of the
 * recent-connections header.
 */
package com.raldevo.intellij.plugin.settings.application;

import com.raldevo.intellij.plugin.settings.workspace.ConnectionMruWorkspaceSettings;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoConnectionConfigCellRenderer extends ColoredListCellRenderer<RaldeVoConnectionConfig> {
    private final Project project;
    /**
     * Placeholder text, tooltip and style for a null cell value, used by the final else branch of
     * customizeCellRenderer.
     */
    private final String nullLabel;
    private final String nullToolTip;
    private final SimpleTextAttributes nullAttributes;

    public RaldeVoConnectionConfigCellRenderer(@Nullable final Project project,
                                                        @NotNull final String nullLabel,
                                                        @NotNull final String nullToolTip,
                                                        @NotNull final SimpleTextAttributes nullAttributes) {
        this.project = project;
        this.nullLabel = nullLabel;
        this.nullToolTip = nullToolTip;
        this.nullAttributes = nullAttributes;
    }

    /**
     * Uses a generic select prompt in synthetic style. The project may be null and is still passed
     * to ConnectionMruWorkspaceSettings for the recent-connections caption.
     */
    public RaldeVoConnectionConfigCellRenderer(@Nullable final Project sourceProject) {
        this(sourceProject, "<Select>", "Select a connection for this module.", SimpleTextAttributes.SYNTHETIC_ATTRIBUTES);
    }

    public RaldeVoConnectionConfigCellRenderer() {
        this(null);
    }

    @Override
    protected void customizeCellRenderer(@NotNull JList list, RaldeVoConnectionConfig connectionConfig, int index, boolean selected, boolean hasFocus) {
        if (connectionConfig != null) {
            // The three header checks come first, so a header marker never reaches the isValid
            // branches below and is drawn as a caption without an icon.
            if (RaldeVoConnectionConfigComboBoxModel.isProjectSectionHeader(connectionConfig)) {
                append("Project Connections", SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES, true);

                setIcon(null);
            } else if (RaldeVoConnectionConfigComboBoxModel.isMruSectionHeader(connectionConfig)) {
                append(ConnectionMruWorkspaceSettings.getRecentConnectionsLabel(project), SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES, true);

                setIcon(null);
            } else if (RaldeVoConnectionConfigComboBoxModel.isGlobalSectionHeader(connectionConfig)) {
                append("Global Connections", SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES, true);

                setIcon(null);
            } else if (!connectionConfig.isValid()) {
                // The referenced connection config was not found
                final String invalidConnectionName = connectionConfig.getConnectionName();
                // A config that names a missing connection shows that name in red with the MDAPI
                // icon. With no name there is nothing specific to show, so a generic <invalid>
                // label and no icon are used.
                if (StringUtil.isNotEmpty(invalidConnectionName)) {
                    append(invalidConnectionName, SimpleTextAttributes.ERROR_ATTRIBUTES, true);

                    setToolTipText("No connection found with name '" + invalidConnectionName + "'. Please create a connection with that name or select another connection.");
                    setIcon(RaldeVoConnectionConfig.ConnectionType.MDAPI.getIcon());
                } else {
                    append("<invalid>", SimpleTextAttributes.ERROR_ATTRIBUTES, true);

                    setToolTipText("No connection found. Please create or select a connection.");
                    setIcon(null);
                }
            } else {
                append(connectionConfig.getConnectionName(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
                // The username follows the name in gray, so name 'dev' and username 'admin' render
                // as 'dev (admin)'.
                append(" (" + connectionConfig.getUsername() + ")", SimpleTextAttributes.GRAY_ATTRIBUTES,false);

                // Clears any tooltip left over from an earlier invalid or null entry, because the
                // same renderer component is reused for every cell.
                setToolTipText("");
                setIcon(connectionConfig.getIcon());
            }
        } else {
            append(nullLabel, nullAttributes, true);
            setToolTipText(nullToolTip);
            setIcon(RaldeVoConnectionConfig.ConnectionType.MDAPI.getIcon());
        }
    }
}
