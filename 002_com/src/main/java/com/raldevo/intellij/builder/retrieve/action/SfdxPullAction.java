/*
 * Runs an SFDX pull for each selected module that has a connection, and only for scratch-org
 * connection types. It saves all open documents first. It then orders the modules with the
 * project's module dependency comparator and asks the builder for each module's connection to pull
 * into that module. Modules without a connection are skipped. A connection with no builder stops
 * the loop with an exception.
 */
package com.raldevo.intellij.builder.retrieve.action;

import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.common.action.AbstractRaldeVoAction;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionType;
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

public class SfdxPullAction extends AbstractRaldeVoAction {

  @Override
  @Nullable
  protected ConnectionType[] getSupportedConnectionTypes() {
    return ConnectionType.SCRATCH_ORG_CONNECTION_TYPES;
  }

  @Override
  protected void doActionPerformed() {
    Project project = getProject();
    // Saving first puts unsaved editor changes on disk before any pull runs against the module
    // files.
    ApplicationManager.getApplication().saveAll();

    List<Module> modules = getSelectedModules();
    if (ContainerUtil.isEmpty(modules)) {
      return;
    }

    List<Module> sorted = new ArrayList<>(modules);
    // The modules are copied before sorting, so the list returned by getSelectedModules keeps its
    // order. The comparator places the copy in dependency order.
    sorted.sort(ModuleManager.getInstance(project).moduleDependencyComparator());

    for (Module module : sorted) {
      RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
      if (connection == null) {
        continue;
      }

      ForceComBuilder builder = ForceComBuilderManager.getForceComBuilder(project, connection);
      if (builder == null) {
        // Throwing here ends the loop, so no module later in the sorted order is pulled.
        throw new IllegalStateException("Failed to find a builder for project '" + project.getName() + "', " +
            "connection '" + connection.getConnectionId() + "'.");
      }

      builder.sfdxPull(module, false);
    }
  }

}
