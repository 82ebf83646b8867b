/*
 * Backs a connection combo box whose list is built from the supplied configurations. An optional
 * null row comes first, then the configurations whose names match valid connections found for the
 * project, then the rest. Each group is sorted by name and may be preceded by a shared header
 * sentinel. The selection is kept as a connection name rather than an object, so it survives
 * reloads; getSelectedItem resolves it against the current list on every call.
 */
package com.raldevo.intellij.settings.application;

import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoConnectionLocator;
import com.raldevo.util.ContainerUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.util.text.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoConnectionConfigComboBoxModel extends AbstractListModel<RaldeVoConnectionConfig>
        implements ComboBoxModel<RaldeVoConnectionConfig> {

    /**
     * Shared sentinels recognised only by reference; both selection methods skip them, so the
     * names passed here never take part in selection.
     */
    private static final RaldeVoConnectionConfig PROJECT_CONNECTION_CONFIG_HEADER = new RaldeVoConnectionConfig("PROJECT_CONNECTION_CONFIG_HEADER");
    private static final RaldeVoConnectionConfig GLOBAL_CONNECTION_CONFIG_HEADER = new RaldeVoConnectionConfig("GLOBAL_CONNECTION_CONFIG_HEADER");
    private final Project project;
    private final List<RaldeVoConnectionConfig> connectionConfigs = new LinkedList<RaldeVoConnectionConfig>();
    private final RaldeVoConnectionConfig.ConnectionType connectionType;
    private final boolean includeSectionHeaders;
    private final boolean includeNull;
    /**
     * Name of the selected connection; null stands for the null row or for no selection.
     */
    private String selectedConnectionName = null;

    public RaldeVoConnectionConfigComboBoxModel(@Nullable Project project,
                                                         @NotNull List<RaldeVoConnectionConfig> connectionConfigs,
                                                         @NotNull RaldeVoConnectionConfig.ConnectionType connectionType,
                                                         boolean includeSectionHeaders,
                                                         boolean includeNull) {
        this.project = project;
        this.connectionType = connectionType;
        this.includeSectionHeaders = includeSectionHeaders;
        this.includeNull = includeNull;
        this.connectionConfigs.addAll(buildModel(connectionConfigs));
        // Without a null row the first real connection is preselected, skipping headers because
        // setSelectedItem ignores them; an empty list leaves the name null.
        if (!includeNull) {
            for (RaldeVoConnectionConfig connectionConfig : this.connectionConfigs) {
                if (connectionConfig != null && !isSectionHeader(connectionConfig)) {
                    this.setSelectedItem(connectionConfig);
                    break;
                }
            }
        }

    }

    public RaldeVoConnectionConfigComboBoxModel(@Nullable final Project project,
                                                         @NotNull final ComboBox comboBox,
                                                         @NotNull RaldeVoConnectionConfig.ConnectionType connectionType,
                                                         boolean includeSectionHeaders,
                                                         boolean includeNull) {
        this(project, RaldeVoConnectionConfig.getConnectionConfigs(project, connectionType, true), connectionType, includeSectionHeaders, includeNull);
        comboBox.addPopupMenuListener(new PopupMenuListener() {
            // Rebuilds the list just before the popup shows, so connections added or removed
            // elsewhere appear without recreating the model.
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                reloadConnections(RaldeVoConnectionConfig.getConnectionConfigs(project, connectionType, true));
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
    }

    public void reloadConnections(@NotNull List<RaldeVoConnectionConfig> connections) {
        this.connectionConfigs.clear();
        this.connectionConfigs.addAll(this.buildModel(connections));
        // The -1, -1 range marks the whole list as changed; the stored name is kept and
        // re-resolved by getSelectedItem.
        this.fireContentsChanged(this, -1, -1);
    }

    @NotNull
    private List<RaldeVoConnectionConfig> buildModel(@NotNull List<RaldeVoConnectionConfig> connectionConfigs) {
        List<RaldeVoConnectionConfig> model = new LinkedList<RaldeVoConnectionConfig>();
        if (this.includeNull) {
            model.add(null);
        }

        // Copies before sorting so the caller's list keeps its order; names compare
        // case-insensitively, so 'beta' sorts before 'Gamma'.
        connectionConfigs = new ArrayList<RaldeVoConnectionConfig>(connectionConfigs);
        Collections.sort(connectionConfigs, new Comparator<RaldeVoConnectionConfig>() {
            public int compare(RaldeVoConnectionConfig connectionConfig1, RaldeVoConnectionConfig connectionConfig2) {
                return StringUtil.compare(connectionConfig1.getConnectionName(), connectionConfig2.getConnectionName(), true);
            }
        });
        // Only valid connections from the locator count as project connections, and a null name is
        // not added.
        Set<String> projectConnectionNames = new HashSet<String>();
        Iterator iterator = RaldeVoConnectionLocator.getConnections(this.project).iterator();

        while (iterator.hasNext()) {
            RaldeVoConnection connection = (RaldeVoConnection) iterator.next();
            if (connection.config().isValid()) {
                ContainerUtil.addIfNotNull(projectConnectionNames, connection.getConnectionName());
            }
        }

        // The project header depends only on valid project names existing, even if no supplied
        // configuration carries one of those names.
        if (this.includeSectionHeaders && !projectConnectionNames.isEmpty()) {
            model.add(PROJECT_CONNECTION_CONFIG_HEADER);
        }

        iterator = connectionConfigs.iterator();

        RaldeVoConnectionConfig connectionConfig1;
        while (iterator.hasNext()) {
            connectionConfig1 = (RaldeVoConnectionConfig) iterator.next();
            if (projectConnectionNames.contains(connectionConfig1.getConnectionName())) {
                model.add(connectionConfig1);
            }
        }

        // Counts are compared, not names: four configurations and one project name add the global
        // header, two and two do not.
        if (this.includeSectionHeaders && connectionConfigs.size() > projectConnectionNames.size()) {
            model.add(GLOBAL_CONNECTION_CONFIG_HEADER);
        }

        iterator = connectionConfigs.iterator();

        while (iterator.hasNext()) {
            connectionConfig1 = (RaldeVoConnectionConfig) iterator.next();
            if (!projectConnectionNames.contains(connectionConfig1.getConnectionName())) {
                model.add(connectionConfig1);
            }
        }

        // If the stored name is absent from the new configurations, the selection moves to index 1
        // or to null. getSize and getElementAt read the model field, not the list being built;
        // reloadConnections has just cleared that field, so on that path the null branch is taken.
        if (StringUtil.isNotEmpty(this.selectedConnectionName)) {
            Set<String> foundConnectionNames = new HashSet();

            RaldeVoConnectionConfig connectionConfig2;
            // The loop body only fetches the next entry; the name is collected in the for-update
            // clause.
            for (iterator = connectionConfigs.iterator(); iterator.hasNext(); foundConnectionNames.add(connectionConfig2.getConnectionName())) {
                connectionConfig2 = (RaldeVoConnectionConfig) iterator.next();
            }

            if (!foundConnectionNames.contains(this.selectedConnectionName)) {
                if (this.getSize() > 1) {
                    this.setSelectedItem(this.getElementAt(1));
                } else {
                    this.setSelectedItem(null);
                }
            }
        }

        return model;
    }

    /**
     * The name is stored unchecked; one with no matching entry makes getSelectedItem return null.
     */
    public void setSelectedConnection(@Nullable String connectionName) {
        this.selectedConnectionName = connectionName;
        this.fireContentsChanged(this, -1, -1);
    }

    public void setSelectedItem(Object item) {
        // Choosing a header does nothing, so the previous selection stays.
        if (this.isSectionHeader(item)) {
            return;
        }

        if (item instanceof RaldeVoConnectionConfig) {
            this.selectedConnectionName = ((RaldeVoConnectionConfig) item).getConnectionName();
            this.fireContentsChanged(this, -1, -1);
        } else if (item == null) {
            this.selectedConnectionName = null;
            this.fireContentsChanged(this, -1, -1);
        }

    }

    /**
     * Skips the null row and headers and returns the first entry whose name equals the stored one,
     * so with duplicate names the earliest wins. Returns null when nothing matches; a null stored
     * name matches only an entry whose own name is null.
     */
    public Object getSelectedItem() {
        Iterator iterator = this.connectionConfigs.iterator();

        RaldeVoConnectionConfig connectionConfig;
        do {
            do {
                do {
                    if (!iterator.hasNext()) {
                        return null;
                    }

                    connectionConfig = (RaldeVoConnectionConfig) iterator.next();
                } while (connectionConfig == null);
            } while (this.isSectionHeader(connectionConfig));
        } while (!StringUtil.equals(this.selectedConnectionName, connectionConfig.getConnectionName()));

        return connectionConfig;
    }

    public int getSize() {
        return this.connectionConfigs.size();
    }

    public RaldeVoConnectionConfig getElementAt(int index) {
        return this.connectionConfigs.get(index);
    }

    /**
     * True only for the two sentinel instances; null and any other object give false.
     */
    private boolean isSectionHeader(@Nullable Object connectionConfig) {
        RaldeVoConnectionConfig config;
        if (connectionConfig instanceof RaldeVoConnectionConfig) {
            config = (RaldeVoConnectionConfig) connectionConfig;
            if (isProjectSectionHeader(config) || isGlobalSectionHeader(config)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Public and static so the cell renderer can spot a header without holding the model.
     */
    public static boolean isProjectSectionHeader(@Nullable RaldeVoConnectionConfig connectionConfig) {
        return connectionConfig == PROJECT_CONNECTION_CONFIG_HEADER;
    }

    public static boolean isGlobalSectionHeader(@Nullable RaldeVoConnectionConfig connectionConfig) {
        return connectionConfig == GLOBAL_CONNECTION_CONFIG_HEADER;
    }
}
