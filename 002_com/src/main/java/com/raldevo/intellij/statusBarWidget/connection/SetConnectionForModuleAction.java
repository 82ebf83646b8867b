/*
 * Points a module at this action's connection config, and can move the other modules that share
 * its current connection as well. actionPerformed finds the module's current connection and every
 * module whose facet state names that connection's ID. When others share it, the user chooses
 * between all of them and just this module. It then rewrites the project's connection list: it
 * drops the old entry, reuses or creates the new one, and carries over the default module name and
 * the development packages of the moved modules. Finally it saves facet states, remaps external
 * references, revalidates and notifies. update hides the action once the module already uses this
 * config's connection ID.
 */
package com.raldevo.intellij.statusBarWidget.connection;

import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.plugin.moduleType.validation.RaldeVoModuleValidator;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionId;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionType;
import com.raldevo.intellij.plugin.settings.module.RaldeVoFacetConfiguration;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.plugin.settings.project.DevelopmentPackageExt;
import com.raldevo.intellij.plugin.settings.project.DevelopmentPackageExtComparator;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.plugin.settings.project.RaldeVoProjectConfigurable;
import com.raldevo.intellij.plugin.settings.project.RaldeVoProjectSettings;
import com.raldevo.intellij.plugin.settings.workspace.ConnectionMruWorkspaceSettings;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SetConnectionForModuleAction extends RaldeVoConnectionConfigAction {
    SetConnectionForModuleAction(@NotNull Module module, @NotNull RaldeVoConnectionConfig connectionConfig) {
        super(module, connectionConfig, "Set as connection for '" + StringUtil.escapeMnemonics(module.getName()) + "'");
    }

    @Override
    public void actionPerformed(@NotNull final AnActionEvent event) {
        final Project project = module.getProject();
        final String moduleName = module.getName();

        // Stays null when the module has no facet state or the locator finds no connection for the
        // stored name and type; every later step that involves the old connection is then skipped.
        RaldeVoConnection existingConnection = null;
        final RaldeVoModuleFacetState state = RaldeVoModuleFacetState.get(module);
        if (state != null) {
            existingConnection = RaldeVoConnectionLocator.getConnection(project, state.getConnectionName(), state.getConnectionType());
        }

        // Gathers each module whose facet name and type form the same ConnectionId as the existing
        // connection. The size of this set picks the dialog below, and the set later drives the
        // package transfer and the facet updates.
        Set<Module> modulesUsingExistingConnection = new HashSet<>();
        if (existingConnection != null) {
            ConnectionId existingConnectionId = existingConnection.getConnectionId();
            Map<Module, RaldeVoModuleFacetState> facetMap = RaldeVoModuleFacetState.getAll(project);
            for (Map.Entry<Module, RaldeVoModuleFacetState> entry : facetMap.entrySet()) {
                Module existingModule = entry.getKey();
                RaldeVoModuleFacetState existingState = entry.getValue();
                if (Objects.equals(existingConnectionId, ConnectionId.create(existingState.getConnectionName(), existingState.getConnectionType()))) {
                    modulesUsingExistingConnection.add(existingModule);
                }
            }
        }

        // True means the old connection is removed and all of its modules move over. An empty set
        // shows no dialog and keeps this value.
        boolean modifyExistingConnection = true;
        if (modulesUsingExistingConnection.size() == 1) {
            final String connectionName = connectionConfig.getConnectionName();
            final ConnectionType connectionType = connectionConfig.getConnectionType();
            // invokeAndWaitIfNeeded runs the modal dialog on the UI thread and blocks until it
            // returns, so the answer is available on this line whatever thread calls the action.
            int result = UIUtil.invokeAndWaitIfNeeded((Computable<Integer>) () -> Messages.showYesNoDialog(project,
                    "Would you like to update module '" + moduleName + "' to use " + connectionType + " connection '" + connectionName + "'?",
                    "Illuminated Cloud", Messages.getQuestionIcon()));
            if (result == Messages.NO) {
                return;
            }
        } else if (modulesUsingExistingConnection.size() > 1) {
            final String connectionName = existingConnection.getConnectionName();
            final ConnectionType connectionType = existingConnection.getConnectionType();
            final String newConnectionName = connectionConfig.getConnectionName();
            final ConnectionType newConnectionType = connectionConfig.getConnectionType();
            // Offers three choices: Yes moves all sharing modules, No moves only this module, and
            // Cancel aborts before anything is changed. Underscores in the module name are doubled
            // so the button label does not treat them as mnemonic markers.
            int result = UIUtil.invokeAndWaitIfNeeded((Computable<Integer>) () -> Messages.showYesNoCancelDialog(project,
                    "Multiple modules use " + connectionType + " connection '" + connectionName + "'. Would you like to update all modules that " +
                            "use this connection to use " + newConnectionType + " connection '" + newConnectionName + "' or just '" + moduleName + "'?",
                    "Illuminated Cloud", "All modules", StringUtil.replace(moduleName, "_", "__") + " only", Messages.getCancelButton(), Messages.getQuestionIcon()));

            if (result == Messages.CANCEL) {
                return;
            }

            // On No the old connection stays in the project list for the other modules, and the
            // update set shrinks to this module alone.
            modifyExistingConnection = result != Messages.NO;

            if (!modifyExistingConnection) {
                modulesUsingExistingConnection = Collections.singleton(module);
            }
        }
        ConnectionMruWorkspaceSettings.addOrUpdateMruEntry(project, connectionConfig);

        final RaldeVoProjectSettings projectSettings = RaldeVoProjectSettings.getInstance(project);
        // The list is edited below and handed back through setConnections once the old entry has
        // been removed and the new one added.
        final List<RaldeVoConnection> connections = projectSettings.getConnections();

        // Remove the old connection
        if (existingConnection != null && modifyExistingConnection) {
            // Removed only when every module using it moves; otherwise the remaining modules still
            // point at it.
            connections.remove(existingConnection);
        }

        // See if a connection already exists with the same connection ID
        RaldeVoConnection connection = null;
        // Reusing an entry that already has the config's ID avoids adding a second connection with
        // the same ID to the list.
        for (RaldeVoConnection entry : connections) {
            if (Objects.equals(connectionConfig.getConnectionId(), entry.getConnectionId())) {
                connection = entry;
                break;
            }
        }

        // If not, create a new connection
        if (connection == null) {
            connection = RaldeVoConnection.forConnectionConfig(project, connectionConfig);
        }

        String defaultModuleName = existingConnection != null ? existingConnection.getDefaultModuleName() : null;

        // Preserve default module name
        if (existingConnection != null && StringUtil.isNotEmpty(defaultModuleName)) {
            for (Module mod : modulesUsingExistingConnection) {
                String curModuleName = mod.getName();
                if (StringUtil.equals(defaultModuleName, curModuleName)) {
                    connection.setDefaultModuleName(curModuleName);
                    break;
                }
            }
        }

        // Update development packages from existing connection, for just these modules
        List<DevelopmentPackageExt> devPkgs = (existingConnection != null) ? existingConnection.getDevelopmentPackages() : Collections.emptyList();
        if (!ContainerUtil.isEmpty(devPkgs)) {
            Set<String> assignedModuleNames = new HashSet<>();
            for (Module assignedModule : modulesUsingExistingConnection) {
                assignedModuleNames.add(assignedModule.getName());
            }

            List<DevelopmentPackageExt> targetDevPkgs = connection.getDevelopmentPackages();
            for (DevelopmentPackageExt sourceDevPkg : devPkgs) {
                if (assignedModuleNames.contains(sourceDevPkg.getModuleName())) {
                    targetDevPkgs.add(sourceDevPkg);
                }
            }

            devPkgs.removeAll(targetDevPkgs);

            // Sort the target development packages
            targetDevPkgs.sort(DevelopmentPackageExtComparator.INSTANCE);

            connection.setDevelopmentPackages(targetDevPkgs);
        }

        // Update the connections in the project settings
        if (!connections.contains(connection)) {
            connections.add(connection);
        }

        projectSettings.setConnections(connections);
        // Update module facet information if needed
        for (Module updateModule : modulesUsingExistingConnection) {
            final RaldeVoModuleFacetState updateState = RaldeVoModuleFacetState.get(updateModule);
            if (updateState != null) {
                updateState.setConnectionName(connection.getConnectionName());
                updateState.setConnectionType(connection.getConnectionType());
                RaldeVoFacetConfiguration.saveFacetConfiguration(module, updateState);
            }
        }

        IcProjectUtil.setDefaultUsername(module, connectionConfig);

        // Update references
        if (existingConnection != null) {
            final ConnectionId oldConnectionId = existingConnection.getConnectionId();
            final ConnectionId newConnectionId = connection.getConnectionId();
            Map<ConnectionId, ConnectionId> connectionUpdateMap = new HashMap<>();
            connectionUpdateMap.put(oldConnectionId, newConnectionId);
            RaldeVoProjectConfigurable.updateExternalReferences(project, connectionUpdateMap);
        }

        // Revalidate and resolve
        RaldeVoModuleValidator.revalidateAndResolve(module);

        // Collecting into a set removes duplicate names, and sort(null) orders the names by
        // natural String order for the notification.
        Set<String> updateModuleNames = new HashSet<>();
        for (Module updateModule : modulesUsingExistingConnection) {
            updateModuleNames.add(updateModule.getName());
        }
        List<String> sortedModuleNames = new ArrayList<>(updateModuleNames);
        sortedModuleNames.sort(null);

        String title = "Module Connection Updated";
        // A single moved module gets a one-line message. Several moved modules are listed as
        // bullet lines, one per line separator.
        String message = modulesUsingExistingConnection.size() == 1
                ? "Updated module '" + moduleName + "' to use " + connection.getConnectionType() + " connection '" + connection.getConnectionName() + "'."
                : "Updated the following modules to use " + connection.getConnectionType() + " connection '" + connection.getConnectionName() + "':" +
                RaldeVoConstants.LINE_SEPARATOR +
                StringUtil.join(sortedModuleNames, SetConnectionForModuleAction::bulletItem, RaldeVoConstants.LINE_SEPARATOR);

        IcNotificationUtil.notify(project, title, message, NotificationType.INFORMATION, IcNotificationUtil.EVENT_LOG);
    }

    /**
     * Runs only while super.update has left the action enabled and visible. The action is then
     * hidden when the module's current connection has the same ID as this config, and shown when
     * the module has no connection.
     */
    @Override
    public void update(@NotNull AnActionEvent event) {
        super.update(event);

        Presentation presentation = event.getPresentation();

        if (presentation.isEnabledAndVisible()) {
            RaldeVoConnection existingConnection = RaldeVoConnectionLocator.getConnection(module);
            RaldeVoConnectionConfig existingConnectionConfig = existingConnection != null ? existingConnection.config() : null;

            boolean enabled = existingConnectionConfig == null || !Objects.equals(connectionConfig.getConnectionId(), existingConnectionConfig.getConnectionId());

            presentation.setEnabledAndVisible(enabled);
        }
    }

    /**
     * Prefixes a name with a bullet character and a space for the notification list.
     */
    private static String bulletItem(String input) {
        return "\u2022 " + input;
    }
}
