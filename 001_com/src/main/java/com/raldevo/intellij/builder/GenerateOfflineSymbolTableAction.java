/*
 * Generates an offline symbol table once for each distinct connection found among the modules
 * selected when the action runs. The facet state of each selected module supplies a connection.
 * Connections are collected in a LinkedHashSet, so modules that share a connection trigger only
 * one generation, in the order the connection is first seen. Each generation starts in turn on the
 * calling thread.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.action.AbstractRaldeVoAction;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.OfflineSymbolTableGenerator;
import com.raldevo.util.ContainerUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GenerateOfflineSymbolTableAction extends AbstractRaldeVoAction {

  protected void doActionPerformed() {
    Project project = this.getProject();
    List modules;
    // If no modules are selected, nothing happens; if every selected module lacks facet state, the
    // set stays empty and no generation runs.
    if(!ContainerUtil.isEmpty(modules = this.getSelectedModules())) {
      Set forceModules = new LinkedHashSet();
      Iterator iterator = modules.iterator();

      Module module;
      RaldeVoModuleFacetState state;
      while(iterator.hasNext()) {
        module = (Module)iterator.next();
        if((state = RaldeVoModuleFacetState.get(module)) != null) {
          ContainerUtil.addIfNotNull(forceModules, state.getConnection(project));
        }
      }

      if(!ContainerUtil.isEmpty(forceModules)) {
        iterator = forceModules.iterator();

        while(iterator.hasNext()) {
          final RaldeVoConnection conn = (RaldeVoConnection)iterator.next();
          final OfflineSymbolTableGenerator generator = new OfflineSymbolTableGenerator(project, conn);
          generator.generateOfflineSymbolTable();
        }
      }
    }

  }

}
