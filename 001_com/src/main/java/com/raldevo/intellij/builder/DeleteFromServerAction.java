/*
 * Runs delete-from-server for the selected modules: it loads the stored build options, adds each
 * module connection's last custom selection URLs, shows a BuildOptionsDialog in DELETE mode and,
 * on OK, saves the chosen scope, toggles and selections before deleting. Deletion goes either to
 * the single connection picked in the dialog, which needs exactly one selected module, or to each
 * module with selections through that module's own builder, dependents first. Nothing is deleted
 * when no module is selected, the dialog is cancelled or nothing was picked.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.action.AbstractRaldeVoAction;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.util.ContainerUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Function;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class DeleteFromServerAction extends AbstractRaldeVoAction {
  private static final Logger LOG = Logger.getInstance(DeleteFromServerAction.class);

  @Override
  protected void doActionPerformed() {
    // With no selected modules the method returns without showing the dialog.
    final List<Module> selectedModules = getSelectedModules();
    if (!ContainerUtil.isEmpty(selectedModules)) {
      Project project = getProject();
      String eventPlace = getEventPlace();
      List<VirtualFile> selectedFiles = getContextFiles();

      BuildOptions buildOptions = loadConfiguration();
      BuildScope preferredBuildScope = buildOptions.getBuildScope();
      MultiMap<Module, String> customSelectionUrlsByModule = buildOptions.getCustomSelectionUrlsByModule();

      //when multiple modules are selected the default build scope is the last build scope with the highest ordinal among the modules
      for (Module module : selectedModules) {
        RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
        // A module with no facet state or no connection contributes neither a scope nor URLs; the
        // chain stops at the first null.
        RaldeVoConnection connection = (facetState != null) ? facetState.getConnection(project) : null;
        String lastBuildScopeName = (connection != null) ? connection.getLastBuildScope() : null;
        if (lastBuildScopeName != null) {
          try {
            BuildScope lastBuildScope = BuildScope.valueOf(lastBuildScopeName);
            if (lastBuildScope != null && (preferredBuildScope == null || lastBuildScope.ordinal() > preferredBuildScope.ordinal())) {
              preferredBuildScope = lastBuildScope;
            }
          } catch (IllegalArgumentException ignore) {}
        }

        // Each module's last-used URLs go into the per-module map taken from the loaded options
        // before those options are handed to the dialog.
        Set<String> lastCustomSelectionUrls = (connection != null) ? connection.getLastCustomSelectionUrls() : null;
        if (!ContainerUtil.isEmpty(lastCustomSelectionUrls)) {
          customSelectionUrlsByModule.putValues(module, lastCustomSelectionUrls);
        }
      }

      initializeMetadataDescribes();

      BuildOptionsDialog dialogWrapper = new BuildOptionsDialog(project, eventPlace, selectedModules, selectedFiles, buildOptions, BuildOperation.DELETE);
      dialogWrapper.setTitle("Select Delete Scope");
      dialogWrapper.pack();
      dialogWrapper.show();
      if (dialogWrapper.getExitCode() == DialogWrapper.OK_EXIT_CODE) {
        //save the configuration
        BuildScope buildScope = dialogWrapper.getBuildScope();
        BuildViewToggles buildViewToggles = dialogWrapper.getBuildViewToggles();
        MultiMap<Module, String> selectionUrlsByModule = dialogWrapper.getCustomSelectionUrlsByModule();
        // The configuration is saved on every OK, even when the selection turns out empty and
        // nothing is deleted.
        saveConfiguration(BuildOperation.DELETE, buildScope, buildViewToggles, selectionUrlsByModule);

        //get the selected metadata grouped by module
        MultiMap<Module, BuildSelection> buildSelectionsByModule = dialogWrapper.getBuildSelections();
        if (!buildSelectionsByModule.isEmpty()) {
          // A non-null connection means the dialog targeted one specific connection; null means
          // deleting through each module's own builder.
          RaldeVoConnection selectedConnection = dialogWrapper.getConnection();
          if (selectedConnection != null) {
            //delete from just the selected connection
            if (selectedModules.size() != 1) {
              LOG.warn("Delete from connection " + selectedConnection.getName() + " requested when more than one module is selected: " +
                  StringUtil.join(selectedModules, new Function<Module, String>() {
                    @Override
                    public String fun(Module module) {
                      return module.getName();
                    }
                  }, ", ")
              );
              return;
            }
            Module module = ContainerUtil.getFirstItem(selectedModules);

            LOG.info("Deleting metadata from requested connection " + selectedConnection.getName() + ".");

            // Here the builder is looked up by project and connection, not by module.
            ForceComBuilder builder = ForceComBuilderManager.getForceComBuilder(project, selectedConnection);
            if (builder == null) {
              LOG.warn("Failed to find a builder for connection " + selectedConnection.getName());
              return;
            }

            List<BuildSelection> buildSelections = new LinkedList<BuildSelection>();
            // Flattens the selections of all modules into one list for the single builder, leaving
            // out null entries.
            ContainerUtil.addAllNotNull(buildSelections, buildSelectionsByModule.values());
            if (LOG.isDebugEnabled()) {
              LOG.debug("Deleting from connection " + selectedConnection.getName() + ": { " + StringUtil.join(buildSelections, ", ") + " }.");
            }
            builder.deleteFromServer(module, buildSelections);
          } else {
            //delete from all connections of the selected modules
            LOG.info("Deleting metadata for requested modules.");

            //sort so that we delete in reverse order of dependency
            final ModuleManager moduleManager = ModuleManager.getInstance(project);
            Comparator<Module> comparator = moduleManager.moduleDependencyComparator();
            // Only modules that have selections are processed, not every selected module.
            List<Module> modules = new ArrayList<Module>(buildSelectionsByModule.keySet());
            Collections.sort(modules, comparator);
            // The dependency comparator puts dependencies first, so reversing it deletes
            // dependents first; e.g. if app depends on core, app's metadata is deleted before
            // core's.
            Collections.reverse(modules);

            for (Module module : modules) {
              ForceComBuilder builder = ForceComBuilderManager.getForceComBuilder(module);
              if (builder != null) {
                Collection<BuildSelection> selectedBuildSelections = buildSelectionsByModule.get(module);
                if (selectedBuildSelections == null) {
                  selectedBuildSelections = Collections.emptySet();
                }
                if (LOG.isDebugEnabled()) {
                  LOG.debug("Deleting for module " + module.getName() + ": { " + StringUtil.join(selectedBuildSelections, ", ") + " }.");
                }
                builder.deleteFromServer(module, selectedBuildSelections);
              } else {
                // A module without a builder is logged and skipped, and the loop goes on with the
                // rest.
                LOG.warn("Failed to find a builder for module " + module.getName());
              }
            }
          }
        } else {
          LOG.info("No files selected for delete.");
        }
      }
    }
  }
}
