/*
 * Runs a deploy: it works out which modules to deploy, shows a scope dialog and saves what the
 * user picked. It then groups the chosen metadata files by their module and passes them to the
 * abstract build method. When the dialog returns a connection, build runs once with that
 * connection's builder. Otherwise each module's default builder is looked up, and builds run in
 * module-dependency order, each getting only the files of the modules it serves. Subclasses supply
 * build.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.action.AbstractRaldeVoAction;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractDeployAction extends AbstractRaldeVoAction {

    @Override
    protected void doActionPerformed() {
        Project project = getProject();
        List<Module> selectedModules = getSelectedModules();
        // With nothing selected, the action falls back to the project's facet modules, but only
        // when exactly one exists. With two or more facet modules nothing is added, and the action
        // ends without a dialog.
        if (ContainerUtil.isEmpty(selectedModules) && project != null) {
            Map<Module, RaldeVoModuleFacetState> moduleFacetStates = RaldeVoModuleFacetState.getAll(project);
            if (moduleFacetStates != null && moduleFacetStates.size() == 1) {
                Set<Module> modules = moduleFacetStates.keySet();
                ContainerUtil.addIfNotNull(selectedModules, ContainerUtil.getFirstItem(modules));
            }
        }
        if (!ContainerUtil.isEmpty(selectedModules)) {
            // The previous options are passed to the dialog so it can start from them.
            BuildOptions lastBuildOptions = loadConfiguration();
            BuildOptions buildOptions = getDeploymentSelection(selectedModules, lastBuildOptions);
            // A null result means the dialog was cancelled, so nothing is saved or built.
            if (buildOptions == null) {
                return;
            }
            BuildScope buildScope = buildOptions.getBuildScope();
            BuildViewToggles buildViewToggles = buildOptions.getBuildViewToggles();
            MultiMap<Module,String> customSelectionUrlsByModule = buildOptions.getCustomSelectionUrlsByModule();
            // The choices are saved under the DEPLOY operation before any build starts.
            saveConfiguration(BuildOperation.DEPLOY, buildScope, buildViewToggles, customSelectionUrlsByModule);

            MultiMap<Module,VirtualFile> metadataFilesByModule = new LinkedSetBasedMultiMap<>();
            List<VirtualFile> selectedMetadataFiles = buildOptions.getSelectedMetadataFiles();
            for (VirtualFile metadataFile : selectedMetadataFiles) {
                // Chosen files that belong to no module of the project are dropped here and never
                // reach build.
                Module module = ModuleUtilCore.findModuleForFile(metadataFile, project);
                if (module != null) {
                    metadataFilesByModule.putValue(module, metadataFile);
                }
            }
            RaldeVoConnection connection = buildOptions.getConnection();
            // One connection for the whole selection means one builder gets every module's files
            // in a single build call.
            if (connection != null) {
                // If the action has a connection object, use it
                ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(project, connection);
                build(forceComBuilder, metadataFilesByModule);
            } else {
                // Use the default connection from each module
                MultiMap<ForceComBuilder,Module> forceComBuildersToModules = new LinkedSetBasedMultiMap<>();
                Map<Module,ForceComBuilder> modulesToForceComBuilders = new HashMap<>();
                for (Module selectedModule : selectedModules) {
                    ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(selectedModule);
                    if (forceComBuilder != null) {
                        forceComBuildersToModules.putValue(forceComBuilder, selectedModule);
                        modulesToForceComBuilders.put(selectedModule,forceComBuilder);
                    }
                }
                if (!forceComBuildersToModules.isEmpty()) {
                    List<Module> sortedModules = new ArrayList<>(forceComBuildersToModules.values());
                    // The platform comparator orders the modules by their dependencies, so the
                    // builder of a module that others depend on comes first.
                    sortedModules.sort(ModuleManager.getInstance(project).moduleDependencyComparator());

                    List<ForceComBuilder> sortedForceComBuilders = new LinkedList<>();
                    for (Module module : sortedModules) {
                        ForceComBuilder forceComBuilder = modulesToForceComBuilders.get(module);
                        ContainerUtil.addIfNotNull(sortedForceComBuilders, forceComBuilder);
                    }

                    for (ForceComBuilder forceComBuilder : sortedForceComBuilders) {
                        Collection<Module> modulesForBuilder = forceComBuildersToModules.get(forceComBuilder);
                        if (!ContainerUtil.isEmpty(modulesForBuilder)) {
                            // Each builder receives only the file lists of its own modules, copied
                            // from the full module-to-files map built above.
                            MultiMap<Module,VirtualFile> metadataFilesByModuleForBuilder = new LinkedSetBasedMultiMap<>();
                            for (Module moduleForBuilder : modulesForBuilder) {
                                Collection<VirtualFile> metadataFilesForModule = metadataFilesByModule.get(moduleForBuilder);
                                metadataFilesByModuleForBuilder.put(moduleForBuilder, metadataFilesForModule);
                            }
                            build(forceComBuilder, metadataFilesByModuleForBuilder);
                        }
                    }
                }
            }
        }
    }

    /**
     * Deploys the given metadata files using the given builder.
     *
     * @param forceComBuilder       The {@link ForceComBuilder} for this operation
     * @param metadataFilesByModule Metadata files grouped by the module they belong to
     */
    protected abstract void build(@NotNull ForceComBuilder forceComBuilder, @NotNull MultiMap<Module,VirtualFile> metadataFilesByModule);

    /**
     * Shows the scope dialog for the given modules and turns an OK exit into BuildOptions.
     * Cancelling returns null. With no modules it skips the dialog and returns project scope over
     * the context files.
     */
    private BuildOptions getDeploymentSelection(List<Module> selectedModules, BuildOptions lastBuildOptions) {
        Project project = getProject();
        String eventPlace = getEventPlace();
        List<VirtualFile> contextFiles = getContextFiles();
        if (!ContainerUtil.isEmpty(selectedModules)) {
            // Called before the dialog is built, so the dialog is created only after this setup
            // step.
            initializeMetadataDescribes();

            BuildOptionsDialog buildOptionsDialog = new BuildOptionsDialog(project, eventPlace, selectedModules, contextFiles, lastBuildOptions, BuildOperation.DEPLOY);
            buildOptionsDialog.setTitle("Select Deployment Scope");
            buildOptionsDialog.pack();
            buildOptionsDialog.show();
            if (buildOptionsDialog.getExitCode() == DialogWrapper.OK_EXIT_CODE) {
                return new BuildOptions(
                        buildOptionsDialog.getConnection(),
                        buildOptionsDialog.getBuildScope(),
                        buildOptionsDialog.getBuildViewToggles(),
                        buildOptionsDialog.getSelectedMetadataFiles(),
                        buildOptionsDialog.getCustomSelectionUrlsByModule());
            }
        } else {
            return new BuildOptions(
                    BuildScope.PROJECT,
                    contextFiles,
                    null);
        }
        return null;
    }
}
