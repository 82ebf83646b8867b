/*
 * Runs an sfdx push through a ForceComBuilder for each selected module, declaring scratch-org
 * connection types as supported. doActionPerformed first saves all open documents, then takes the
 * selected modules and orders them with the module manager's dependency comparator. Each module is
 * then resolved to its connection and builder in turn.
 */
package com.raldevo.intellij.builder.deploy.action;

import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.common.action.AbstractRaldeVoAction;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class SfdxPushAction extends AbstractRaldeVoAction {

    @Override
    @Nullable
    protected RaldeVoConnectionConfig.ConnectionType[] getSupportedConnectionTypes() {
        return RaldeVoConnectionConfig.ConnectionType.SCRATCH_ORG_CONNECTION_TYPES;
    }

    @Override
    protected void doActionPerformed() {
        Project project = getProject();

        // Saving first writes pending editor changes to disk before any module is pushed.
        ApplicationManager.getApplication().saveAll();

        List<Module> modules = getSelectedModules();

        // A null or empty selection ends the action after the save, with nothing pushed.
        if (ContainerUtil.isEmpty(modules)) {
            return;
        }

        //forceComBuilder#sfdxPush(Module, boolean, boolean) is called for each module in sorted order
        List<Module> sortedModules = new ArrayList<>(modules);
        // The selection is copied before sorting so the list returned by getSelectedModules is not
        // reordered in place.
        sortedModules.sort(ModuleManager.getInstance(project).moduleDependencyComparator());
        for (Module module : sortedModules) {
            RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
            if (connection == null) {
                // Modules with no connection are skipped silently, and the remaining modules are
                // still pushed.
                continue;
            }

            ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(project, connection);
            if (forceComBuilder == null) {
                // A connection without a builder stops the loop, so modules later in the sorted
                // order are not pushed.
                throw new IllegalStateException("Failed to find a builder for project '" + project.getName() + "', connection '" + connection.getConnectionId() + "'.");
            }

            forceComBuilder.sfdxPush(module, false, false);
        }
    }
}
