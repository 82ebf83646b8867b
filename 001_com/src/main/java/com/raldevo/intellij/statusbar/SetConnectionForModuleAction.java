/*
 * Moves a module, or every module that shares its current connection, onto the connection config
 * this action was built with. actionPerformed finds the module's saved connection through its
 * facet state and collects every module whose facet state names the same connection id. It then
 * asks for confirmation, offering an all-or-one choice when several modules share that connection.
 * Next it rebuilds the project's connection list: the old definition is dropped unless other
 * modules stay on it, the target definition is reused or created, and the moving modules' default
 * module name and development packages follow it. Finally it rewrites facet states, remaps
 * external references, revalidates and posts a notification; update hides the action when the
 * module already uses this config.
 */
package com.raldevo.intellij.statusbar;

import com.raldevo.RaldeVoConstants;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig.ConnectionId;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig.ConnectionType;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.project.DevelopmentPackageExt;
import com.raldevo.intellij.settings.project.DevelopmentPackageExtComparator;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.settings.project.RaldeVoProjectConfigurable;
import com.raldevo.intellij.settings.project.RaldeVoProjectSettings;
import com.raldevo.intellij.util.RaldeVoNotificationUtil;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SetConnectionForModuleAction extends RaldeVoConnectionConfigAction {

    /**
     * The menu label embeds the module name, so each module's entry reads differently.
     */
    SetConnectionForModuleAction(@NotNull Module module, @NotNull RaldeVoConnectionConfig connectionConfig) {
        super(module, connectionConfig, "Set as connection for '" + module.getName() + "'");
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent event) {
        Project project = module.getProject();
        String moduleName = module.getName();

        // Find the original saved connection
        RaldeVoConnection savedConnection = null;
        // A module without a facet state leaves savedConnection null; then no module set is built,
        // no dialog is shown and the change proceeds without a prompt.
        RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
        if (facetState != null) {
            savedConnection = RaldeVoConnectionLocator.getConnection(project, facetState.getConnectionName(), facetState.getConnectionType());
        }

        // Which modules are using this saved connection?
        Set<Module> modulesUsingConnection = new HashSet<>();
        if (savedConnection != null) {
            ConnectionId savedConnectionId = savedConnection.getConnectionId();
            Map<Module, RaldeVoModuleFacetState> modulesAndFacetStates = RaldeVoModuleFacetState.getAll(project);
            // Sharing is decided by comparing ConnectionId values rebuilt from each facet's name
            // and type, so two modules match only when both parts match.
            for (Iterator<Map.Entry<Module, RaldeVoModuleFacetState>> it = modulesAndFacetStates.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<Module, RaldeVoModuleFacetState> entry = it.next();
                Module moduleWithSavedConnection = entry.getKey();
                RaldeVoModuleFacetState facetStateWithSavedConnection = entry.getValue();
                ConnectionId connectionId =
                        ConnectionId.create(facetStateWithSavedConnection.getConnectionName(), facetStateWithSavedConnection.getConnectionType());
                if (Objects.equals(savedConnectionId, connectionId)) {
                    modulesUsingConnection.add(moduleWithSavedConnection);
                }
            }
        }

        // result is assigned only on the dialog branches and is read only there.
        int result;
        // When only this module is moved off a shared connection, the saved connection definition is kept
        boolean cloneConnectionDefinition = false;
        // A single user means only this module is affected, so a plain yes/no question is enough,
        // and answering no aborts.
        if (modulesUsingConnection.size() == 1) { // just the module
            // invokeAndWaitIfNeeded runs the dialog on the event dispatch thread and blocks until
            // the user answers, so the choice is usable on the next line.
            result = UIUtil.invokeAndWaitIfNeeded((Computable<Integer>) () ->
                    Messages.showYesNoDialog(
                            project,
                            "Would you like to update module '" + moduleName + "' to use " + connectionConfig.getConnectionType() + " connection '" + connectionConfig.getConnectionName() + "'?",
                            "Illuminated Cloud",
                            Messages.getQuestionIcon()
                    )
            );
            if (result == Messages.NO) {
                return;
            }

        } else if (modulesUsingConnection.size() > 1) {
            // savedConnection is assigned twice and so is not effectively final, which is why its
            // name and type are copied into locals the lambda can capture.
            String replacementSavedConnectionName = savedConnection.getConnectionName();
            ConnectionType replacementSavedConnectionType = savedConnection.getConnectionType();
            String selectedConnectionName = connectionConfig.getConnectionName();
            ConnectionType selectedConnectionType = connectionConfig.getConnectionType();
            // Yes means all modules, No means this module only, and Cancel aborts; underscores in
            // the module name are doubled because a single one in button text marks a mnemonic.
            result = UIUtil.invokeAndWaitIfNeeded((Computable<Integer>) () ->
                    Messages.showYesNoCancelDialog(
                            project,
                            "Multiple modules use " + replacementSavedConnectionType + " connection '" + replacementSavedConnectionName + "'. Would you like to update all modules " + RaldeVoConstants.LINE_SEPARATOR +
                                    "that use this connection to use " + selectedConnectionType + " connection '" + selectedConnectionName + "' or just '" + moduleName + "'?",
                            "Illuminated Cloud",
                            "All modules",
                            StringUtil.replace(moduleName, "_", "__") + " only",
                            Messages.CANCEL_BUTTON,
                            Messages.getQuestionIcon()
                    )
            );
            if (result == Messages.CANCEL) {
                return;
            }
            if (result == Messages.NO) {
                // Choosing this module only shrinks the set to it and keeps the shared definition
                // for the modules that stay.
                modulesUsingConnection = Collections.singleton(module);
                cloneConnectionDefinition = true;
            }
        }

        RaldeVoProjectSettings ilcldSettings = RaldeVoProjectSettings.getInstance(project);
        List<RaldeVoConnection> existingConnections = ilcldSettings.getConnections();
        // When every user moves, the old definition is removed; when only one module leaves, it
        // stays because other modules still name it.
        if (savedConnection != null && !cloneConnectionDefinition) {
            existingConnections.remove(savedConnection);
        }
        // Has this connection config been mapped to a connection definition yet? - fall-safe no dups!
        RaldeVoConnection existingConnection = null;
        // Reuses a definition already holding the selected config's id so the list never gets a
        // second entry for it; otherwise a new one is built from the config.
        for (RaldeVoConnection ilcldConnection: existingConnections) {
            if (Objects.equals(connectionConfig.getConnectionId(), ilcldConnection.getConnectionId())) {
                existingConnection = ilcldConnection;
                break;
            }
        }
        RaldeVoConnection ilcldConnection =
                existingConnection != null ? existingConnection : RaldeVoConnection.forConnectionConfig(
                        project, connectionConfig
                );
        if (savedConnection != null) {
            String savedConnectionDefaultModuleName = savedConnection.getDefaultModuleName();
            // The old default module name is carried over only if that module is among those
            // moving; e.g. a default of "core" with moving modules {core, web} sets "core" on the
            // target.
            if (StringUtil.isNotEmpty(savedConnectionDefaultModuleName)) {
                for (Module m : modulesUsingConnection) {
                    String moduleNameToCheck = m.getName();
                    if (StringUtil.equals(savedConnectionDefaultModuleName, moduleNameToCheck)) {
                        ilcldConnection.setDefaultModuleName(moduleNameToCheck);
                        break;
                    }
                }
            }
        }
        List<DevelopmentPackageExt> developmentPackages = savedConnection != null ? savedConnection.getDevelopmentPackages() : null;
        // Development packages owned by moving modules are moved, not copied: if the old list
        // holds packages for modules A and B and only A moves, A's package is appended to the
        // target list and B's stays behind.
        if (!ContainerUtil.isEmpty(developmentPackages)) {
            Set<String> moduleNames = new HashSet<>();
            for (Module module: modulesUsingConnection) {
                moduleNames.add(module.getName());
            }
            List<DevelopmentPackageExt> targetDevelopmentPackages = ilcldConnection.getDevelopmentPackages();
            for (DevelopmentPackageExt developmentPackageExt: developmentPackages) {
                if (moduleNames.contains(developmentPackageExt.getModuleName())) {
                    targetDevelopmentPackages.add(developmentPackageExt);
                }
            }
            // removeAll drops every element equal to one in the target list, including any the
            // target held before, so the old definition keeps only packages of modules that stay.
            developmentPackages.removeAll(targetDevelopmentPackages);
            targetDevelopmentPackages.sort(DevelopmentPackageExtComparator.INSTANCE);
            ilcldConnection.setDevelopmentPackages(targetDevelopmentPackages);
        }

        // A reused definition is already in the list, so it is added only when newly created.
        if (!existingConnections.contains(ilcldConnection)) {
            existingConnections.add(ilcldConnection);
        }
        // The whole edited list is written back before facet states change, so the facets name a
        // definition that is already stored.
        ilcldSettings.setConnections(existingConnections);
        for (Module moduleToUpdateConnection: modulesUsingConnection) {
            RaldeVoModuleFacetState moduleFacetState = RaldeVoModuleFacetState.get(moduleToUpdateConnection);
            if (moduleFacetState != null) {
                moduleFacetState.setConnectionName(ilcldConnection.getConnectionName());
                moduleFacetState.setConnectionType(ilcldConnection.getConnectionType());
            }
        }
        // A single old-to-new id mapping lets stored references to the old connection follow the
        // move.
        if (savedConnection != null) {
            ConnectionId oldConnectionId = savedConnection.getConnectionId();
            ConnectionId newConnectionId = ilcldConnection.getConnectionId();
            Map<ConnectionId, ConnectionId> oldToNewConnectionIds = new HashMap<>();
            oldToNewConnectionIds.put(oldConnectionId, newConnectionId);
            RaldeVoProjectConfigurable.updateExternalReferences(project, oldToNewConnectionIds);
        }
        validateAndResolve();

        // Names go through a set and are sorted in natural order (a null comparator), so the
        // notification lists each module once, alphabetically.
        Set<String> moduleNamesToNotify = new HashSet<>();
        for (Module moduleToNotify: modulesUsingConnection) {
            moduleNamesToNotify.add(moduleToNotify.getName());
        }
        List<String> sortedModuleNamesToNotify = new ArrayList<>(moduleNamesToNotify);
        sortedModuleNamesToNotify.sort(null);
        // One module gets a single sentence; several get a header line plus one bullet-prefixed
        // name per line.
        RaldeVoNotificationUtil.notify(
                project,
                "Module Connection Updated",
                modulesUsingConnection.size() == 1 ?
                        "Updated module '" + moduleName + "' to use " + ilcldConnection.getConnectionType() + " connection '" + ilcldConnection.getConnectionName() + "'." :
                        "Updated the following modules to use " + ilcldConnection.getConnectionType() + " connection '" + ilcldConnection.getConnectionName() + "':" + RaldeVoConstants.LINE_SEPARATOR +
                                StringUtil.join(sortedModuleNamesToNotify, name -> "\u2022 " + name, RaldeVoConstants.LINE_SEPARATOR),
                NotificationType.INFORMATION,
                RaldeVoNotificationUtil.EVENT_LOG
        );
    }

    @Override
    public void update(@NotNull AnActionEvent event) {
        super.update(event);
        Presentation presentation = event.getPresentation();
        RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
        RaldeVoConnectionConfig config = connection != null ? connection.config() : null;
        // Shown only when it would change something: the module has no connection, or its config's
        // id differs from this action's config.
        presentation.setEnabledAndVisible(config == null || !Objects.equals(connectionConfig.getConnectionId(), config.getConnectionId()));
    }

}
