/*
 * Combo box model for choosing a connection config, with the list grouped into project,
 * most-recently-used and remaining sections, each optionally preceded by a header sentinel. The
 * static buildModel produces the ordered list. The instance builds it once at construction and
 * rebuilds it in reloadConnections, which one constructor triggers each time the popup opens. The
 * selection is not held as an element: only a connection name and an optional type are stored, and
 * getSelectedItem looks up the first matching entry in the current list, so the selection survives
 * a rebuild that creates new config objects. setSelectedItem ignores headers, and the
 * isSectionHeader checks identify headers by reference identity.
 */
package com.raldevo.intellij.plugin.settings.application;

import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.plugin.settings.workspace.ConnectionMruEntry;
import com.raldevo.intellij.plugin.settings.workspace.ConnectionMruWorkspaceSettings;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoConnectionConfigComboBoxModel extends AbstractListModel<RaldeVoConnectionConfig> implements ComboBoxModel<RaldeVoConnectionConfig> {
    /**
     * Header sentinels are singleton instances compared with ==, so a real config whose name
     * matches one of these strings is not treated as a header.
     */
    private static final RaldeVoConnectionConfig PROJECT_CONNECTION_CONFIG_HEADER = new RaldeVoConnectionConfig("PROJECT_CONNECTION_CONFIG_HEADER");
    private static final RaldeVoConnectionConfig MRU_CONNECTION_CONFIG_HEADER = new RaldeVoConnectionConfig("MRU_CONNECTION_CONFIG_HEADER");
    private static final RaldeVoConnectionConfig GLOBAL_CONNECTION_CONFIG_HEADER = new RaldeVoConnectionConfig("GLOBAL_CONNECTION_CONFIG_HEADER");

    private final Project project;
    /**
     * The flattened list shown in the popup. It can hold a leading null, header sentinels, and the
     * same config in more than one section.
     */
    private final List<RaldeVoConnectionConfig> connectionConfigs = new LinkedList<>();
    private final boolean includeSectionHeaders;
    private final boolean includeNull;
    /**
     * Selection key. With a null type, a name matches a config of any type.
     */
    private String selectedConnectionName = null;
    private RaldeVoConnectionConfig.ConnectionType selectedConnectionType = null;

    public RaldeVoConnectionConfigComboBoxModel(@Nullable Project project, @NotNull List<RaldeVoConnectionConfig> connectionConfigs, boolean includeSectionHeaders, boolean includeNull) {
        this.project = project;
        this.includeSectionHeaders = includeSectionHeaders;
        this.includeNull = includeNull;
        this.connectionConfigs.addAll(this.buildModel(connectionConfigs));
        // Without a null entry the first real config is preselected. For example, in a model of
        // [project header, A, B], A is chosen.
        if (!includeNull) {
            for (RaldeVoConnectionConfig config : this.connectionConfigs) {
                if (config != null && !isSectionHeader(config)) {
                    setSelectedItem(config);
                    break;
                }
            }
        }
    }

    public RaldeVoConnectionConfigComboBoxModel(@Nullable final Project project, @NotNull final ComboBox<RaldeVoConnectionConfig> comboBox, @NotNull final RaldeVoConnectionConfig.ConnectionType[] connectionTypes, boolean includeSectionHeaders, boolean includeNull) {
        this(project, RaldeVoConnectionConfig.getConnectionConfigs(project, true, connectionTypes), includeSectionHeaders, includeNull);
        // The model is rebuilt each time the popup opens, so connections added or removed
        // elsewhere appear without creating a new model.
        comboBox.addPopupMenuListener(new PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                List<RaldeVoConnectionConfig> connections = RaldeVoConnectionConfig.getConnectionConfigs(project, true, connectionTypes);
                RaldeVoConnectionConfigComboBoxModel.this.reloadConnections(connections);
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
     * Convenience overload for a single connection type.
     */
    public RaldeVoConnectionConfigComboBoxModel(@Nullable final Project project, @NotNull final ComboBox<RaldeVoConnectionConfig> comboBox, @NotNull final RaldeVoConnectionConfig.ConnectionType connectionType, boolean includeSectionHeaders, boolean includeNull) {
        this(project, comboBox, new RaldeVoConnectionConfig.ConnectionType[]{connectionType}, includeSectionHeaders, includeNull);
    }

    /**
     * Clears the list before rebuilding, so during buildModel getSize() is 0. Listeners are told
     * that the whole range may have changed.
     */
    public void reloadConnections(@NotNull List<RaldeVoConnectionConfig> connectionConfigs) {
        this.connectionConfigs.clear();
        this.connectionConfigs.addAll(this.buildModel(connectionConfigs));
        this.fireContentsChanged(this, -1, -1);
    }

    @NotNull
    private List<RaldeVoConnectionConfig> buildModel(@NotNull List<RaldeVoConnectionConfig> connectionConfigs) {
        // The instance version adds selection maintenance on top of the static layout.
        List<RaldeVoConnectionConfig> model = buildModel(this.project, connectionConfigs, this.includeSectionHeaders, this.includeNull);
        // Skipped when nothing is selected, which is always the case at construction time because
        // the name starts as null.
        if (!StringUtil.isEmpty(this.selectedConnectionName)) {
            Set<String> modelConnectionNames = new HashSet<>();
            for (RaldeVoConnectionConfig config : model) {
                if (config != null) {
                    modelConnectionNames.add(config.getConnectionName());
                }
            }
            // Is the existing selected connection (by name) still in the model?
            if (!modelConnectionNames.contains(this.selectedConnectionName)) {
                // The existing selected connection (by name) is no longer in the model
                // Let's try select the first item in the model
                // Note that we might be currently selecting the NULL entry at position 0
                if (this.getSize() > 1) {
                    // Index 1 skips a possible leading null entry. getSize() and getElementAt()
                    // read the current list, not the model just built here.
                    setSelectedItem(this.getElementAt(1));
                } else {
                    // Nothing else to select, so clear the selection
                    setSelectedItem(null);
                }
            }
        }
        return model;
    }

    @NotNull
    public static List<RaldeVoConnectionConfig> buildModel(@Nullable Project project, @NotNull List<RaldeVoConnectionConfig> connectionConfigs, boolean includeSectionHeaders, boolean includeNull) {
        // When null is requested, it comes first so it shows as the empty choice at index 0.
        List<RaldeVoConnectionConfig> model = new LinkedList<>();
        if (includeNull) {
            model.add(null);
        }
        // Sorts a copy so the caller's list is left untouched. Each section is walked in this name
        // order except MRU, which keeps the order of the MRU entries.
        List<RaldeVoConnectionConfig> connectionConfigsCopy = new ArrayList<>(connectionConfigs);
        connectionConfigsCopy.sort(RaldeVoConnectionConfig.CONNECTION_NAME_COMPARATOR);
        // Map all of the connection configs by connectionId
        Map<RaldeVoConnectionConfig.ConnectionId,RaldeVoConnectionConfig> connectionMap = new HashMap<>();
        for (RaldeVoConnectionConfig config : connectionConfigsCopy) {
            // If two configs share a ConnectionId, the later one in sorted order replaces the
            // earlier one in the map, so the MRU section resolves to that later one.
            connectionMap.put(config.getConnectionId(), config);
        }

        // ****** PROJECT CONNECTIONS SECTION ******//
        // Generate a set of projectConnectionIds - these are connections that have been configured for use by the project
        Set<RaldeVoConnectionConfig.ConnectionId> projectConnectionIds = new HashSet<>();
        // The project may be null here; the locator decides what that yields.
        for (RaldeVoConnection connection : RaldeVoConnectionLocator.getConnections(project)) {
            RaldeVoConnectionConfig config = connection.config();
            // Only include connections with a valid config
            if (config.isValid()) {
                // A project connection ID is included only when its config is valid and its ID is
                // non-null. Project IDs that match no entry in the given list add nothing to the
                // model.
                ContainerUtil.addIfNotNull(projectConnectionIds, config.getConnectionId());
            }
        }
        // Add any of the connections with projectConnectionIds to the model, in the order they have been sorted above
        if (!projectConnectionIds.isEmpty()) {
            if (includeSectionHeaders) {
                // If section headers have been requested, add the section header
                model.add(PROJECT_CONNECTION_CONFIG_HEADER);
            }
            // Now add the project connections to the list, in order
            for (RaldeVoConnectionConfig candidateConnectionConfig : connectionConfigsCopy) {
                if (projectConnectionIds.contains(candidateConnectionConfig.getConnectionId())) {
                    model.add(candidateConnectionConfig);
                }
            }
        }

        // ****** MRU CONNECTIONS SECTION ******//

        // Build a set of MRU connections that are available in the given connection configs
        Set<RaldeVoConnectionConfig.ConnectionId> usableConnectionIds = new HashSet<>();
        // With no project there is no MRU section at all.
        List<ConnectionMruEntry> mruEntries = project != null ? ConnectionMruWorkspaceSettings.getMruEntries(project) : Collections.emptyList();
        if (!ContainerUtil.isEmpty(mruEntries)) {
            // The header is added whenever entries exist, even if none of them resolves to a
            // config in the given list.
            if (includeSectionHeaders) {
                // If section headers have been requested, add the section header
                model.add(MRU_CONNECTION_CONFIG_HEADER);
            }
            // Now add the MRU connections to the list
            for (ConnectionMruEntry mruEntry : mruEntries) {
                // MRU entries are matched by name and type combined, so an entry whose type
                // differs from every given config is skipped.
                RaldeVoConnectionConfig.ConnectionId mruConnectionId = RaldeVoConnectionConfig.ConnectionId.create(mruEntry.getConnectionName(), mruEntry.getConnectionType());
                RaldeVoConnectionConfig mruConnectionConfig = connectionMap.get(mruConnectionId);
                if (mruConnectionConfig != null) {
                    model.add(mruConnectionConfig);
                    // Records only MRU IDs that resolved to a config, so the global section can
                    // exclude them. A config that is both a project and an MRU connection is
                    // listed in both sections.
                    usableConnectionIds.add(mruConnectionId);
                }
            }
        }

        // ****** GLOBAL CONNECTIONS SECTION ******//

        // Are there any remaining connections that haven't been added yet?
        if (connectionConfigsCopy.size() - (projectConnectionIds.size() + usableConnectionIds.size()) > 0) {
            // For example, with 5 configs, 2 project IDs and 1 resolved MRU ID, 5 - 3 = 2 remain,
            // so the global header and those 2 configs are added.
            if (includeSectionHeaders) {
                // If section headers have been requested, add the section header
                model.add(GLOBAL_CONNECTION_CONFIG_HEADER);
            }
            // Now add the remaining connections
            for (RaldeVoConnectionConfig candidateConnectionConfig : connectionConfigsCopy) {
                // Any config whose ID is in neither set goes here, in name order.
                RaldeVoConnectionConfig.ConnectionId candidateConnectionId = candidateConnectionConfig.getConnectionId();
                // Skip over any connections that have already been added to the model
                if (!projectConnectionIds.contains(candidateConnectionId) && !usableConnectionIds.contains(candidateConnectionId)) {
                    model.add(candidateConnectionConfig);
                }
            }
        }
        return model;
    }

    /**
     * Stores the key without checking that it exists in the list. getSelectedItem returns null
     * until a matching config is present.
     */
    public void setSelectedConnection(@Nullable String connectionName, @Nullable RaldeVoConnectionConfig.ConnectionType connectionType) {
        this.selectedConnectionName = connectionName;
        this.selectedConnectionType = connectionType;
        this.fireContentsChanged(this, -1, -1);
    }

    /**
     * Delegates the choice of item to getSelectedItem, which resolves the stored name and type
     * against the list on each call.
     */
    @Override
    public void setSelectedItem(Object element) {
        // Prohibit any section headers from being selected
        if (isSectionHeader(element)) {
            return;
        }
        // Only the name and type are kept, not the instance, so an equal config from a later
        // rebuild is still treated as selected.
        if (element instanceof RaldeVoConnectionConfig) {
            RaldeVoConnectionConfig config = (RaldeVoConnectionConfig) element;
            this.selectedConnectionName = config.getConnectionName();
            this.selectedConnectionType = config.getConnectionType();
            this.fireContentsChanged(this, -1, -1);
        } else if (element == null) {
            this.selectedConnectionName = null;
            this.selectedConnectionType = null;
            this.fireContentsChanged(this, -1, -1);
        }
    }

    @Override
    public Object getSelectedItem() {
        // Returns the first non-header entry whose name matches (null matches null) and whose type
        // matches when one is stored. Because MRU and project sections can repeat a config, the
        // first occurrence wins.
        for (RaldeVoConnectionConfig config : this.connectionConfigs) {
            if (config != null &&
                    !isSectionHeader(config) &&
                    StringUtil.equals(this.selectedConnectionName, config.getConnectionName()) &&
                    (this.selectedConnectionType == null || this.selectedConnectionType == config.getConnectionType())) {
                return config;
            }
        }
        return null;
    }

    @Override
    public int getSize() {
        return this.connectionConfigs.size();
    }

    @Override
    public RaldeVoConnectionConfig getElementAt(int index) {
        // Unlike the list model of all connections, an out-of-range index throws here rather than
        // returning null.
        return this.connectionConfigs.get(index);
    }

    /**
     * Non-config objects, including null, are never headers.
     */
    public static boolean isSectionHeader(@Nullable Object object) {
        if (object instanceof RaldeVoConnectionConfig) {
            RaldeVoConnectionConfig config = (RaldeVoConnectionConfig) object;
            return isProjectSectionHeader(config) ||
                    isMruSectionHeader(config) ||
                    isGlobalSectionHeader(config);
        }
        return false;
    }

    /**
     * Identity comparison with the sentinel instance, so an equal but distinct config is not a
     * header.
     */
    public static boolean isProjectSectionHeader(@Nullable RaldeVoConnectionConfig config) {
        return config == PROJECT_CONNECTION_CONFIG_HEADER;
    }

    public static boolean isMruSectionHeader(@Nullable RaldeVoConnectionConfig config) {
        return config == MRU_CONNECTION_CONFIG_HEADER;
    }

    public static boolean isGlobalSectionHeader(@Nullable RaldeVoConnectionConfig config) {
        return config == GLOBAL_CONNECTION_CONFIG_HEADER;
    }
}
