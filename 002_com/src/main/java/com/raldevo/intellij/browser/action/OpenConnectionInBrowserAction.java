/*
 * Toolbar combo box whose popup lists connections to open in the browser, grouped into project,
 * recent and global sections. createPopupActionGroup takes the project from the button's data
 * context, or else the first open project that IcProjectUtil accepts, and builds the group: a
 * Manage Connections entry, then project connections, then recent entries, then the remaining
 * connections. Each connection entry is an OpenSelectedConnectionInBrowserAction that starts a
 * background task calling IcBrowserUtil.showInBrowser with no module and no URL. Enablement of the
 * combo box and of the manage entry follows LicenseValidator.
 */
package com.raldevo.intellij.browser.action;

import com.raldevo.intellij.browser.util.IcBrowserUtil;
import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.common.action.BgtComboBoxAction;
import com.raldevo.intellij.common.action.BgtDefaultActionGroup;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationConfigurable;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionId;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionType;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.plugin.settings.workspace.ConnectionMruEntry;
import com.raldevo.intellij.plugin.settings.workspace.ConnectionMruWorkspaceSettings;
import com.raldevo.intellij.util.IcProjectUtil;
import com.intellij.icons.AllIcons;
import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Combo box action for selecting a connection to open in the browser.
 */
public class OpenConnectionInBrowserAction extends BgtComboBoxAction implements DumbAware {

    @Override
    public void update(@NotNull AnActionEvent e) {

        super.update(e);

        Presentation presentation = e.getPresentation();
        // The combo box is always visible and enabled only when the product check passes; this
        // overwrites whatever state the super update set.
        presentation.setEnabled(LicenseValidator.isProductEnabled());
        presentation.setVisible(true);
    }

    @NotNull
    protected DefaultActionGroup createPopupActionGroup(JComponent button) {

        List<AnAction> actions = new LinkedList<>();

        // A null button gives no data context, so the search below falls back to the open
        // projects.
        Project project = button != null ? CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(button)) : null;
        if (project == null) {
            for (Project openProject : ProjectManager.getInstance().getOpenProjects()) {
                if (IcProjectUtil.isRaldeVoProject(openProject)) {
                    project = openProject;
                    break;
                }
            }
        }

        if (project != null) {

            actions.add(new ManageConnectionsAction(project));

            final List<RaldeVoConnectionConfig> connectionConfigs =
                    RaldeVoConnectionConfig.getConnectionConfigs(project, ConnectionType.ALL);

            // Indexes configs by ConnectionId so that recent entries, which store only a name and
            // a type, can be mapped back to a config; a later config with the same id replaces an
            // earlier one.
            Map<ConnectionId, RaldeVoConnectionConfig> connectionConfigById = new HashMap<>();
            for (RaldeVoConnectionConfig connectionConfig : connectionConfigs) {
                ConnectionId connectionId = connectionConfig.getConnectionId();
                connectionConfigById.put(connectionId, connectionConfig);
            }

            List<RaldeVoConnectionConfig> allConnectionConfigs =
                    new ArrayList<>(connectionConfigs);
            // Sorting a copy puts the project and global sections in name order and leaves
            // connectionConfigs unchanged.
            allConnectionConfigs.sort(RaldeVoConnectionConfig.CONNECTION_NAME_COMPARATOR);

            Set<ConnectionId> projectConnectionIds = new HashSet<>();
            // Only valid configs count as project connections; an invalid one that is also in the
            // global list is shown in the global section instead.
            for (RaldeVoConnection connection : RaldeVoConnectionLocator
                    .getConnections(project)) {
                RaldeVoConnectionConfig connectionConfig = connection.config();
                if (connectionConfig.isValid()) {
                    ConnectionId connectionId = connectionConfig.getConnectionId();
                    projectConnectionIds.add(connectionId);
                }
            }

            // The section header is added only when at least one project connection exists, so an
            // empty section never appears.
            if (!projectConnectionIds.isEmpty()) {

                actions.add(new Separator("Project Connections"));

                // Iterates the sorted list rather than the id set, so entries come out in name
                // order and only ids that also exist in the global list are shown.
                for (RaldeVoConnectionConfig connectionConfig : allConnectionConfigs) {
                    ConnectionId connectionId = connectionConfig.getConnectionId();
                    if (projectConnectionIds.contains(connectionId)) {
                        actions.add(new OpenSelectedConnectionInBrowserAction(project,
                                connectionConfig));
                    }
                }
            }

            // Records which ids the recent section showed so the global section can skip them.
            Set<ConnectionId> mruConnectionIds = new HashSet<>();
            List<ConnectionMruEntry> connectionMruEntries =
                    ConnectionMruWorkspaceSettings.getMruEntries(project);
            if (!ContainerUtil.isEmpty(connectionMruEntries)) {

                String recentConnectionsLabel = ConnectionMruWorkspaceSettings
                        .getRecentConnectionsLabel(project);
                actions.add(new Separator(recentConnectionsLabel));

                // Entries keep their stored order, and an entry whose name and type no longer
                // match any config is skipped without being recorded. A connection can appear both
                // here and in the project section, because this loop does not consult
                // projectConnectionIds.
                for (ConnectionMruEntry connectionMruEntry : connectionMruEntries) {
                    ConnectionId connectionId = ConnectionId.create(
                            connectionMruEntry.getConnectionName(),
                            connectionMruEntry.getConnectionType());
                    RaldeVoConnectionConfig connectionConfig =
                            connectionConfigById.get(connectionId);
                    if (connectionConfig != null) {
                        actions.add(new OpenSelectedConnectionInBrowserAction(project,
                                connectionConfig));
                        mruConnectionIds.add(connectionId);
                    }
                }
            }

            // Counts the connections left over for the global section. For example, 5 configs, 2
            // project ids and 1 recent id leave 2, so the header is added, and the loop below then
            // filters by id.
            if (allConnectionConfigs.size() -
                    (projectConnectionIds.size() + mruConnectionIds.size()) > 0) {

                actions.add(new Separator("Global Connections"));

                for (RaldeVoConnectionConfig connectionConfig : allConnectionConfigs) {
                    ConnectionId connectionId = connectionConfig.getConnectionId();
                    // Excludes ids that were already shown in the project or recent sections.
                    if (!projectConnectionIds.contains(connectionId) &&
                            !mruConnectionIds.contains(connectionId)) {
                        actions.add(new OpenSelectedConnectionInBrowserAction(project,
                                connectionConfig));
                    }
                }
            }
        }

        // The list order becomes the popup's display order: manage entry, project section, recent
        // section, global section.
        return new BgtDefaultActionGroup(actions.toArray(new AnAction[0]));
    }

    /**
     * Action for managing connections.
     */
    private static class ManageConnectionsAction extends BgtAction implements DumbAware {

        /**
         * Project that the settings dialog is opened for.
         */
        private final Project project;

        ManageConnectionsAction(@NotNull Project project) {
            this.project = project;
        }

        /**
         * Icon, text and license-based enablement are set on every update rather than once in the
         * constructor.
         */
        @Override
        public void update(@NotNull AnActionEvent e) {

            Presentation presentation = e.getPresentation();
            presentation.setEnabled(LicenseValidator.isProductEnabled());
            presentation.setVisible(true);
            presentation.setIcon(AllIcons.RunConfigurations.Application);
            presentation.setText("Manage Connections...");
        }

        @Override
        public void actionPerformed(@NotNull AnActionEvent e) {
            // Opens a new application configurable for the project and passes showConnectionsTab
            // as the dialog's initialization runnable; nothing happens if no settings utility
            // instance is available.
            ShowSettingsUtil settingsUtil = ShowSettingsUtil.getInstance();
            if (settingsUtil != null) {
                RaldeVoApplicationConfigurable configurable =
                        new RaldeVoApplicationConfigurable(project);
                settingsUtil.editConfigurable(project, configurable,
                        (Runnable) configurable::showConnectionsTab);
            }
        }
    }

    /**
     * Action for opening a specific connection in the browser.
     */
    static class OpenSelectedConnectionInBrowserAction extends BgtAction implements DumbAware {

        /**
         * Project used for the background task and passed to showInBrowser.
         */
        final Project project;
        /**
         * Connection this entry opens; it supplies the entry's icon, its label and the task title.
         */
        final RaldeVoConnectionConfig connectionConfig;

        OpenSelectedConnectionInBrowserAction(@NotNull Project project, @NotNull RaldeVoConnectionConfig connectionConfig) {
            super();
            this.project = project;
            this.connectionConfig = connectionConfig;

            // Filling the template presentation at construction gives the entry its icon and label
            // before the first update runs.
            Presentation presentation = getTemplatePresentation();
            configurePresentation(presentation);
        }

        @Override
        public void update(@NotNull AnActionEvent e) {

            super.update(e);

            Presentation presentation = e.getPresentation();
            configurePresentation(presentation);
        }

        /**
         * Shared by the constructor and update. The template presentation keeps its default
         * enabled and visible state, and only per-event presentations are forced on. The label has
         * the form name (username), for example Dev (admin), and the false argument turns off
         * mnemonic parsing so characters such as underscores in a name display literally.
         */
        private void configurePresentation(@NotNull Presentation presentation) {

            if (presentation != getTemplatePresentation()) {
                presentation.setEnabledAndVisible(true);
            }

            presentation.setIcon(connectionConfig.getIcon());
            presentation.setText(connectionConfig.getConnectionName() + " (" +
                    connectionConfig.getUsername() + ")", false);
        }

        @Override
        public void actionPerformed(@NotNull AnActionEvent e) {

            // Runs the task in the background and marks it as not cancellable; the title names
            // both the connection and the user.
            ProgressManager.getInstance().run(new Task.Backgroundable(project,
                    "Logging into " + connectionConfig.getConnectionName() + " as " +
                    connectionConfig.getUsername(), false,
                    PerformInBackgroundOption.ALWAYS_BACKGROUND) {
                public void run(@NotNull ProgressIndicator progressIndicator) {
                    IcBrowserUtil.showInBrowser(project, null, connectionConfig, null);
                }
            });
        }
    }
}
