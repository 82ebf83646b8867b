/*
 * Groups the selected modules by the connection each one resolves to, then starts one offline
 * symbol table generation per connection. When a generation reports back, every module grouped
 * under that connection is revalidated. Modules with no connection are dropped before grouping, so
 * they cause neither a generation nor a revalidation.
 */
package com.raldevo.intellij.ost.action;

import com.raldevo.intellij.common.action.AbstractRaldeVoAction;
import com.raldevo.intellij.ost.OfflineSymbolTableGenerator;
import com.raldevo.intellij.plugin.moduleType.validation.RaldeVoModuleValidator;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public class GenerateOfflineSymbolTableAction extends AbstractRaldeVoAction {

    @Override
    protected void doActionPerformed() {
        final Project project = getProject();
        List<Module> selectedModules = getSelectedModules();
        if (!ContainerUtil.isEmpty(selectedModules)) {
            // A linked-set multimap stores each module at most once per connection, so a module
            // selected twice is revalidated only once.
            MultiMap<RaldeVoConnection, Module> connModules = MultiMap.createLinkedSet();
            for (Module module : selectedModules) {
                RaldeVoConnection ic = RaldeVoConnectionLocator.getConnection(module);
                if (ic != null) {
                    connModules.putValue(ic, module);
                }
            }
            Set<RaldeVoConnection> ics = connModules.keySet();
            if (!ContainerUtil.isEmpty(ics)) {
                for (final RaldeVoConnection ic : ics) {
                    OfflineSymbolTableGenerator generator = new OfflineSymbolTableGenerator(project, ic);
                    // Re-validate the modules once complete.
                    generator.generateOfflineSymbolTable(result -> DumbService.getInstance(project).smartInvokeLater(() -> {
                        Collection<Module> modules = connModules.get(ic);
                        if (!ContainerUtil.isEmpty(modules)) {
                            for (Module m : modules) {
                                RaldeVoModuleValidator.getInstance().revalidateAndNotify(m);
                            }
                        }
                    }));
                }
            }
        }
    }
}
