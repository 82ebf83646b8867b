/*
 * Generates offline Apex symbol tables for the selected modules, with one generation per
 * connection. Modules are grouped by their connection, and each connection gets its own
 * OfflineSymbolTableGenerator. When a generation completes, the modules of that connection are
 * revalidated on the event thread so their state reflects the new table.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.action.AbstractRaldeVoAction;
import com.raldevo.intellij.moduletype.RaldeVoModuleValidator;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.settings.project.OfflineSymbolTableGenerator;
import com.raldevo.util.CompletionCallback;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * Provides an action for generating an offline Apex symbol table used for code completion
 * when disconnected.
 *
 */
public class GenerateOfflineSymbolTableAction extends AbstractRaldeVoAction {
    @Override
    protected void doActionPerformed() {
        final Project project = getProject();
        final List<Module> selectedModules = getSelectedModules();
        if (!ContainerUtil.isEmpty(selectedModules)) {
            // Grouping means modules that share a connection trigger a single generation: three
            // modules on two connections run two generations.
            final MultiMap<RaldeVoConnection, Module> modulesByConnection =
                    new LinkedSetBasedMultiMap<RaldeVoConnection, Module>();
            for (Module selectedModule : selectedModules) {
                final RaldeVoConnection connection =
                        RaldeVoConnectionLocator.getConnection(selectedModule);
                // Modules without a connection are dropped and get no table.
                if (connection != null) {
                    modulesByConnection.putValue(connection, selectedModule);
                }
            }
            final Set<RaldeVoConnection> connections = modulesByConnection.keySet();
            if (!ContainerUtil.isEmpty(connections)) {
                for (final RaldeVoConnection connection : connections) {
                    OfflineSymbolTableGenerator offlineSymbolTableGenerator = new OfflineSymbolTableGenerator(
                            project, connection);
                    // The callback runs whether or not a file was produced, since its argument may
                    // be null, and revalidation happens either way.
                    offlineSymbolTableGenerator.generateOfflineSymbolTable(new CompletionCallback<File>() {
                        @Override
                        public void completed(@Nullable File offlineSymbolTableFile) {
                            // Revalidate the modules associated to this connection so that the user sees the
                            // change.
                            ApplicationManager.getApplication().invokeLater(new Runnable() {
                                // invokeLater runs the revalidation on the event dispatch thread,
                                // whatever thread delivered the callback.
                                @Override
                                public void run() {
                                    // connection is captured per loop iteration, so each callback
                                    // revalidates only the modules of its own connection.
                                    Collection<Module> modules = modulesByConnection.get(connection);
                                    if (!ContainerUtil.isEmpty(modules)) {
                                        for (Module module : modules) {
                                            RaldeVoModuleValidator.getInstance().revalidateAndNotify(module);
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
            }
        }
    }


}
