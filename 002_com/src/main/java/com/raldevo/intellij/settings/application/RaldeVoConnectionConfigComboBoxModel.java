/*
 * Combo box model that lists connection configs in sections: an optional null row, then configs
 * whose names match valid project connections, then all the rest. Each section is sorted by name,
 * ignoring case, and may be preceded by a header sentinel. The selection is stored as a connection
 * name and not as an object, and getSelectedItem looks it up again in the current list, so a
 * reload that brings new config objects keeps the selection when the name is still present. The
 * ComboBox constructor adds a popup listener that rebuilds the list each time the popup opens.
 */
package com.raldevo.intellij.settings.application;

import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoConnectionLocator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoConnectionConfigComboBoxModel extends AbstractListModel<RaldeVoConnectionConfig> implements ComboBoxModel<RaldeVoConnectionConfig> {

    /**
     * Sentinels are recognized only by reference (==), so a real connection that happens to share
     * these names is never treated as a header.
     */
    private static final RaldeVoConnectionConfig PROJECT_CONNECTION_CONFIG_HEADER = new RaldeVoConnectionConfig("PROJECT_CONNECTION_CONFIG_HEADER");
    private static final RaldeVoConnectionConfig GLOBAL_CONNECTION_CONFIG_HEADER = new RaldeVoConnectionConfig("GLOBAL_CONNECTION_CONFIG_HEADER");

    private final Project project;
    private final List<RaldeVoConnectionConfig> connectionConfigs = new LinkedList<>();
    private final RaldeVoConnectionConfig.ConnectionType connectionType;
    private final boolean includeSectionHeaders;
    private final boolean includeNull;
    /**
     * Null means nothing is selected; it may name a connection that is not in the list, in which
     * case getSelectedItem returns null.
     */
    private String selectedConnectionName = null;

    public RaldeVoConnectionConfigComboBoxModel(@Nullable Project project, @NotNull ComboBox comboBox, @NotNull RaldeVoConnectionConfig.ConnectionType connectionType, boolean includeSectionHeaders, boolean includeNull) {
        this(project, RaldeVoConnectionConfig.getConnectionConfigs(project, connectionType), connectionType, includeSectionHeaders, includeNull);
        // Each opening of the popup fetches the configs again for the same project and type, so
        // connections created elsewhere appear without rebuilding the model.
        comboBox.addPopupMenuListener(new PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                RaldeVoConnectionConfigComboBoxModel.this.reloadConnections(RaldeVoConnectionConfig.getConnectionConfigs(project, connectionType));
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
    }

    /**
     * When includeNull is false, the first real config becomes the selection so the combo does not
     * start empty; when it is true, the selection stays null, which matches the null row at index
     * 0.
     */
    public RaldeVoConnectionConfigComboBoxModel(@Nullable Project project, @NotNull List<RaldeVoConnectionConfig> connectionConfigs, @NotNull RaldeVoConnectionConfig.ConnectionType connectionType, boolean includeSectionHeaders, boolean includeNull) {
        this.project = project;
        this.connectionType = connectionType;
        this.includeSectionHeaders = includeSectionHeaders;
        this.includeNull = includeNull;
        this.connectionConfigs.addAll(buildModel(connectionConfigs));
        if (!includeNull) {
            for (RaldeVoConnectionConfig connectionConfig : this.connectionConfigs) {
                if (connectionConfig != null && !isSectionHeader(connectionConfig)) {
                    setSelectedItem(connectionConfig);
                    break;
                }
            }
        }
    }

    public void reloadConnections(@NotNull List<RaldeVoConnectionConfig> connectionConfigs) {
        // The current list is cleared before buildModel runs, and buildModel's selection check
        // reads the model's size and elements, so during a reload those calls see an empty list.
        this.connectionConfigs.clear();
        this.connectionConfigs.addAll(buildModel(connectionConfigs));
        // The range -1..-1 marks a change to the whole list and not to specific rows.
        fireContentsChanged(this, -1, -1);
    }

    @NotNull
    private List<RaldeVoConnectionConfig> buildModel(@NotNull List<RaldeVoConnectionConfig> connectionConfigs) {
        List<RaldeVoConnectionConfig> modelConnectionConfigs = new LinkedList<>();

        if (includeNull) {
            // The null row is always first, and the renderer shows it as the placeholder label.
            modelConnectionConfigs.add(null);
        }

        // Sorts a copy, so the caller's list keeps its own order.
        List<RaldeVoConnectionConfig> sortedConnectionConfigs = new ArrayList<>(connectionConfigs);
        sortedConnectionConfigs.sort(new Comparator<RaldeVoConnectionConfig>() {
            @Override
            public int compare(RaldeVoConnectionConfig connectionConfig1, RaldeVoConnectionConfig connectionConfig2) {
                // Case-insensitive, so "alpha" sorts before "Beta".
                return StringUtil.compare(connectionConfig1.getConnectionName(), connectionConfig2.getConnectionName(), true);
            }
        });

        Set<String> projectConnectionNames = new HashSet<>();
        // Only valid project connections count, and null names are skipped, so an invalid project
        // connection's config falls into the global section.
        for (RaldeVoConnection projectConnection : RaldeVoConnectionLocator.getConnections(project)) {
            if (projectConnection.config().isValid()) {
                ContainerUtil.addIfNotNull(projectConnectionNames, projectConnection.getConnectionName());
            }
        }

        // The project header depends only on there being valid project connection names, not on
        // whether any config matches them.
        if (includeSectionHeaders && !projectConnectionNames.isEmpty()) {
            modelConnectionConfigs.add(PROJECT_CONNECTION_CONFIG_HEADER);
        }
        // The two loops use opposite conditions, so each config lands in exactly one section,
        // keeping the sorted order within it.
        for (RaldeVoConnectionConfig connectionConfig : sortedConnectionConfigs) {
            if (projectConnectionNames.contains(connectionConfig.getConnectionName())) {
                modelConnectionConfigs.add(connectionConfig);
            }
        }

        // Compares counts: for example, 5 configs and 2 project names give 5 > 2, so the global
        // header is added.
        if (includeSectionHeaders && sortedConnectionConfigs.size() > projectConnectionNames.size()) {
            modelConnectionConfigs.add(GLOBAL_CONNECTION_CONFIG_HEADER);
        }
        for (RaldeVoConnectionConfig connectionConfig : sortedConnectionConfigs) {
            if (!projectConnectionNames.contains(connectionConfig.getConnectionName())) {
                modelConnectionConfigs.add(connectionConfig);
            }
        }

        if (StringUtil.isNotEmpty(selectedConnectionName)) {
            Set<String> connectionNames = new HashSet<>();
            for (RaldeVoConnectionConfig connectionConfig : sortedConnectionConfigs) {
                connectionNames.add(connectionConfig.getConnectionName());
            }
            // Traced through reloadConnections, the list has just been cleared, so getSize() is 0
            // and the selection is set to null. In the constructor, selectedConnectionName is
            // still null, so this block is skipped.
            if (!connectionNames.contains(selectedConnectionName)) {
                // The selected connection name is not found. Change the selected connection name to the first connection.
                if (getSize() > 1) {
                    setSelectedItem(getElementAt(1));
                } else {
                    setSelectedItem(null);
                }
            }
        }

        return modelConnectionConfigs;
    }

    /**
     * Stores the name without checking it; nothing appears selected until a config with that name
     * is in the list.
     */
    public void setSelectedConnection(@Nullable String connectionName) {
        selectedConnectionName = connectionName;
        fireContentsChanged(this, -1, -1);
    }

    @Override
    public void setSelectedItem(Object value) {
        // Clicking a header leaves the current selection unchanged.
        if (isSectionHeader(value)) {
            return;
        }

        // A non-null value that is not a connection config is ignored and fires no event.
        if (value instanceof RaldeVoConnectionConfig) {
            RaldeVoConnectionConfig connectionConfig = (RaldeVoConnectionConfig) value;
            selectedConnectionName = connectionConfig.getConnectionName();
            fireContentsChanged(this, -1, -1);
        } else if (value == null) {
            selectedConnectionName = null;
            fireContentsChanged(this, -1, -1);
        }
    }

    @Override
    public Object getSelectedItem() {
        // Linear scan that skips the null row and the headers; when names repeat, the first config
        // in list order wins.
        for (RaldeVoConnectionConfig connectionConfig : connectionConfigs) {
            if (connectionConfig != null && !isSectionHeader(connectionConfig) && StringUtil.equals(selectedConnectionName, connectionConfig.getConnectionName())) {
                return connectionConfig;
            }
        }
        return null;
    }

    @Override
    public int getSize() {
        return connectionConfigs.size();
    }

    @Override
    public RaldeVoConnectionConfig getElementAt(int index) {
        return connectionConfigs.get(index);
    }

    private boolean isSectionHeader(@Nullable Object value) {
        if (value instanceof RaldeVoConnectionConfig) {
            RaldeVoConnectionConfig connectionConfig = (RaldeVoConnectionConfig) value;
            if (isProjectSectionHeader(connectionConfig) || isGlobalSectionHeader(connectionConfig)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isProjectSectionHeader(@Nullable RaldeVoConnectionConfig connectionConfig) {
        return connectionConfig == PROJECT_CONNECTION_CONFIG_HEADER;
    }

    public static boolean isGlobalSectionHeader(@Nullable RaldeVoConnectionConfig connectionConfig) {
        return connectionConfig == GLOBAL_CONNECTION_CONFIG_HEADER;
    }

}
