/*
 * Runs the deploy flow for the selected modules. If nothing is selected and the project has
 * exactly one configured module, that module is used. A dialog, seeded with the saved
 * configuration, picks the connection, scope and files, and the choices are saved before building.
 * The chosen files are grouped by their module. With an explicit connection, one builder gets
 * every file. Otherwise each module's own builder is used, run in module dependency order and
 * given only its own modules' files through the subclass's build method.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.action.AbstractRaldeVoAction;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractDeployAction extends AbstractRaldeVoAction {

    protected void doActionPerformed() {
        final Project project = getProject();

        List<Module> selectedModules = getSelectedModules();
        // Fallback for when nothing is selected in the tree or editor. It applies only when
        // exactly one module has facet state, since with several modules it would be unclear which
        // one to deploy.
        if (ContainerUtil.isEmpty(selectedModules) && project != null) {
            final Map<Module, RaldeVoModuleFacetState> all = RaldeVoModuleFacetState.getAll(project);
            if (all != null && all.size() == 1) {
                ContainerUtil.addIfNotNull(selectedModules, ContainerUtil.getFirstItem(all.keySet()));
            }
        }

        if (!ContainerUtil.isEmpty(selectedModules)) {
            // The previously saved configuration seeds the dialog, so it reopens with the last
            // choices.
            BuildOptions deploymentSelection = getDeploymentSelection(selectedModules, loadConfiguration());
            // Null means the dialog was cancelled, so nothing is saved or built.
            if (deploymentSelection == null) {
                return;
            }

            final BuildScope buildScope = deploymentSelection.getBuildScope();
            final BuildViewToggles buildViewToggles = deploymentSelection.getBuildViewToggles();
            final MultiMap<Module, String> customSelectionUrlsByModule = deploymentSelection.getCustomSelectionUrlsByModule();
            // Saved before building, so the choices persist even if a build fails.
            saveConfiguration(BuildOperation.DEPLOY, buildScope, buildViewToggles, customSelectionUrlsByModule);

            final MultiMap<Module, VirtualFile> filesByModule = new LinkedSetBasedMultiMap<Module, VirtualFile>();
            for (VirtualFile file : deploymentSelection.getSelectedMetadataFiles()) {
                // Files that belong to no module of this project are dropped here and never
                // deployed.
                Module module = ModuleUtilCore.findModuleForFile(file, project);
                if (module != null) {
                    filesByModule.putValue(module, file);
                }
            }

            RaldeVoConnection connection = deploymentSelection.getConnection();
            // A connection picked in the dialog overrides each module's own connection, so every
            // file goes through that single builder in one call.
            if (connection != null) {
                ForceComBuilder builder = ForceComBuilderManager.getForceComBuilder(project, connection);
                build(builder, filesByModule);
            } else {
                // Two views of the same pairing: builder to its modules for grouping, and module
                // to its builder for ordering. Modules without a builder are left out of both.
                MultiMap<ForceComBuilder, Module> modulesByBuilder = new LinkedSetBasedMultiMap<ForceComBuilder, Module>();
                Map<Module, ForceComBuilder> builderByModule = new HashMap<Module, ForceComBuilder>();
                for (Module module : selectedModules) {
                    ForceComBuilder builder = ForceComBuilderManager.getForceComBuilder(module);
                    if (builder != null) {
                        modulesByBuilder.putValue(builder, module);
                        builderByModule.put(module, builder);
                    }
                }

                if (!modulesByBuilder.isEmpty()) {
                    List<Module> sortedModules = new ArrayList<Module>(modulesByBuilder.values());
                    ModuleManager moduleManager = ModuleManager.getInstance(project);
                    // Sorting by module dependency means modules that others depend on are
                    // deployed first.
                    Collections.sort(sortedModules, moduleManager.moduleDependencyComparator());

                    List<ForceComBuilder> sortedBuilders = new LinkedList<ForceComBuilder>();
                    for (Module module : sortedModules) {
                        // Builders are listed in the order of their modules after the sort.
                        ContainerUtil.addIfNotNull(sortedBuilders, builderByModule.get(module));
                    }

                    for (ForceComBuilder builder : sortedBuilders) {
                        Collection<Module> modules = modulesByBuilder.get(builder);
                        if (!ContainerUtil.isEmpty(modules)) {
                            // Each builder is given only the files of modules it owns, taken from
                            // the grouping built above.
                            MultiMap<Module, VirtualFile> filesForModules = new LinkedSetBasedMultiMap<Module, VirtualFile>();
                            for (Module module : modules) {
                                filesForModules.put(module, filesByModule.get(module));
                            }
                            build(builder, filesForModules);
                        }
                    }
                }
            }
        }
    }

    /**
     * Implemented by subclasses to perform the actual operation with the given builder. It may be
     * called several times in one action, once per builder.
     */
    protected abstract void build(@NotNull final ForceComBuilder builder, @NotNull MultiMap<Module, VirtualFile> filesByModule);

    /**
     * Returns null when the dialog is cancelled. For an empty module list it skips the dialog and
     * returns project scope over the context files, with no connection.
     */
    private BuildOptions getDeploymentSelection(List<Module> modules, BuildOptions previousBuildOptions) {
        Project project = getProject();
        final String place = getEventPlace();
        final List<VirtualFile> contextFiles = getContextFiles();

        if (!ContainerUtil.isEmpty(modules)) {
            initializeMetadataDescribes();
            final BuildOptionsDialog dialog = new BuildOptionsDialog(project, place, modules, contextFiles, previousBuildOptions, BuildOperation.DEPLOY);
            dialog.setTitle("Select Deployment Scope");
            dialog.pack();
            dialog.show();

            // Only the OK button produces options; any other exit falls through to the null
            // return.
            if (dialog.getExitCode() == DialogWrapper.OK_EXIT_CODE) {
                return new BuildOptions(dialog.getConnection(), dialog.getBuildScope(), dialog.getBuildViewToggles(), dialog.getSelectedMetadataFiles(), dialog.getCustomSelectionUrlsByModule());
            }
        } else {
            return new BuildOptions(BuildScope.PROJECT, contextFiles, null);
        }

        return null;
    }
}
