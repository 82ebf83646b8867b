/*
 * Deploys the files chosen in the IDE through the builders of their modules. doActionPerformed
 * first works out the modules, falling back to the project's only facet module when none are
 * selected. It then gets options from the dialog in getDeploymentSelection, saves them, and adds
 * selections for meta xml files that were chosen without their source file. Finally it calls the
 * abstract build once for a connection picked in the dialog, or per builder in module dependency
 * order. Subclasses only supply build, which picks the builder operation to run.
 */
package com.raldevo.intellij.builder.deploy.action;

import com.raldevo.intellij.builder.BuildOperation;
import com.raldevo.intellij.builder.BuildOptions;
import com.raldevo.intellij.builder.BuildScope;
import com.raldevo.intellij.builder.BuildSelection;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.builder.deploy.DeploymentOptions;
import com.raldevo.intellij.builder.ui.BuildOptionsDialog;
import com.raldevo.intellij.builder.ui.BuildViewToggles;
import com.raldevo.intellij.builder.util.ForceComBuilderUtil;
import com.raldevo.intellij.common.action.AbstractRaldeVoAction;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.util.IcFileUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractDeployAction extends AbstractRaldeVoAction {

    /**
     * Overrides the base hook to true; the meta xml step in doActionPerformed looks for meta xml
     * files among the context files.
     */
    @Override
    protected boolean includeSupportingMetaXmlContextFiles() {
        return true;
    }

    @Override
    protected void doActionPerformed() {
        Project project = getProject();
        // Starts from the selected modules; the fallback below may add one module to this list.
        List<Module> modules = getSelectedModules();

        // when no modules are selected but the project has a single module, use that module
        if (ContainerUtil.isEmpty(modules) && project != null) {
            Map<Module, RaldeVoModuleFacetState> allAppForceModuleFacets = RaldeVoModuleFacetState.getAll(project);
            // Only a facet map with exactly one entry triggers the fallback; with zero or several
            // entries the list stays empty and the action does nothing.
            if (allAppForceModuleFacets != null && allAppForceModuleFacets.size() == 1) {
                ContainerUtil.addIfNotNull(modules, ContainerUtil.getFirstItem(allAppForceModuleFacets.keySet()));
            }
        }

        if (!ContainerUtil.isEmpty(modules)) {
            // The stored configuration seeds the dialog; a null result means the dialog was not
            // confirmed, so nothing is saved or deployed.
            BuildOptions buildOptions = getDeploymentSelection(modules, loadConfiguration());

            if (buildOptions == null) {
                return;
            }

            BuildScope buildScope = buildOptions.getBuildScope();
            DeploymentOptions deploymentOptions = buildOptions.getDeploymentOptions();
            BuildViewToggles buildViewToggles = buildOptions.getBuildViewToggles();
            MultiMap<Module, String> customSelectionUrlsByModule = buildOptions.getCustomSelectionUrlsByModule();

            // save configuration before building
            saveConfiguration(BuildOperation.DEPLOY, buildScope, deploymentOptions, /*buildPhases*/null, buildViewToggles, customSelectionUrlsByModule);
            // These are the dialog's selections; the meta xml step below adds to this same map,
            // and it is what build receives.
            MultiMap<Module, BuildSelection> selectionsByModule = buildOptions.getBuildSelections();

            // map the selected files to their build selections so we make sure meta xml files that would get pulled in are not doubled up on
            MultiMap<VirtualFile, BuildSelection> virtualFileBuildSelectionMultiMap = MultiMap.createLinkedSet();
            for (BuildSelection buildSelection : selectionsByModule.values()) {
                VirtualFile virtualFile = buildSelection.getVirtualFile();
                if (virtualFile != null) {
                    virtualFileBuildSelectionMultiMap.putValue(virtualFile, buildSelection);
                }
            }


            // if a file ends up in the selection only because it has a dependent meta xml file, that meta xml file should not deploy to any metadata type given it by default
            Set<VirtualFile> selectedFilesSet = new HashSet<VirtualFile>(getContextFiles());
            // Taken once before the loop; the loop only adds to selectionsByModule, so this key
            // set does not change while it runs.
            Set<VirtualFile> bsMultiMapKeySet = virtualFileBuildSelectionMultiMap.keySet();
            for (Map.Entry<VirtualFile, Collection<BuildSelection>> virtualFileCollectionEntry : virtualFileBuildSelectionMultiMap.entrySet()) {
                VirtualFile virtualFile = virtualFileCollectionEntry.getKey();
                Collection<BuildSelection> virtualFileBuildSelections = virtualFileCollectionEntry.getValue();
                for (BuildSelection virtualFileBuildSelection : virtualFileBuildSelections) {
                    // The module comes from the file itself, not from the module key of the
                    // selection; a file with no module gets no meta xml lookup.
                    Module module = IcFileUtil.findModuleForFile(virtualFile, project);
                    VirtualFile metaXmlFile = module != null ? MetaXmlFileType.getMetaXmlFile(module, virtualFile) : null;
                    // Example: the dialog selects source file S, and its meta xml file M appears
                    // only among the context files. M is not a key here but is a context file, and
                    // S is not a context file, so a selection for M is added that copies S's
                    // describe, child type, name and sub directory.
                    if (metaXmlFile != null && !bsMultiMapKeySet.contains(metaXmlFile) && selectedFilesSet.contains(metaXmlFile)) {
                        // only the meta xml file was selected, so add it with the source file's selection details
                        if (!selectedFilesSet.contains(virtualFile)) {
                            // Added under the file's module, so it is deployed together with that
                            // module's selections below.
                            selectionsByModule.putValue(module,
                                    new BuildSelection(virtualFileBuildSelection.getMetadataDescribe(), virtualFileBuildSelection.getChildMetadataType(),
                                            virtualFileBuildSelection.getName(), virtualFileBuildSelection.getSubDirName(), metaXmlFile));
                        }
                    }
                }
            }

            RaldeVoConnection connection = buildOptions.getConnection();
            // if a single connection has been specified (for example, Scratch Org), then we deploy everything to it regardless of modules assigned builders
            if (connection != null) {
                // Every selection, across all modules, goes to this one builder.
                ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(project, connection);

                if (forceComBuilder != null) {
                    build(forceComBuilder, selectionsByModule, deploymentOptions);
                } else {
                    // A chosen connection without a builder stops the action with an exception
                    // instead of skipping the deploy.
                    throw new IllegalStateException("Failed to find a builder for project '" + project.getName() + "', connection '" + connection.getConnectionId() + "'.");
                }
            } else { // deploy based on modules and their assigned builders
                MultiMap<ForceComBuilder, Module> modulesByBuilder = MultiMap.createLinkedSet();
                Map<Module, ForceComBuilder> builderByModules = new HashMap<Module, ForceComBuilder>(); // multimap will retain order so capturing a map to avoid having to search the multimap by the value of the module

                // Modules with no builder are left out of both maps, so their selections are not
                // deployed in this branch.
                for (Module module : modules) {
                    ForceComBuilder moduleForceComBuilder = ForceComBuilderManager.getForceComBuilder(module);

                    if (moduleForceComBuilder != null) {
                        modulesByBuilder.putValue(moduleForceComBuilder, module);
                        builderByModules.put(module, moduleForceComBuilder);
                    }
                }

                // process each builder one at a time but in module dependency order
                if (!modulesByBuilder.isEmpty()) {
                    List<Module> modulesForBuilders = new ArrayList<Module>(modulesByBuilder.values());
                    // The builder list below follows this sorted module order, one entry per
                    // module, so builders are reached in the comparator's dependency order.
                    Comparator<Module> moduleDependencyComparator = ModuleManager.getInstance(project).moduleDependencyComparator();
                    modulesForBuilders.sort(moduleDependencyComparator);

                    List<ForceComBuilder> moduleDependencyOrderedBuilders = new LinkedList<ForceComBuilder>();
                    for (Module moduleForBuilder : modulesForBuilders) {
                        ContainerUtil.addIfNotNull(moduleDependencyOrderedBuilders, builderByModules.get(moduleForBuilder));
                    }

                    for (ForceComBuilder moduleBuilder : moduleDependencyOrderedBuilders) {
                        Collection<Module> builderModules = modulesByBuilder.get(moduleBuilder);

                        if (!ContainerUtil.isEmpty(builderModules)) {
                            // refactor selectionsByModule from the original MM to preserve module order to allow for correct builders to be retrieved
                            MultiMap<Module, BuildSelection> builderSpecificBuildSelections = MultiMap.createLinkedSet();
                            for (Module builderModule : builderModules) {
                                // Copies each module's selections under the same module key, in
                                // the order the builder's module set keeps.
                                builderSpecificBuildSelections.put(builderModule, selectionsByModule.get(builderModule));
                            }

                            // build receives only this builder's modules and their selections.
                            build(moduleBuilder, builderSpecificBuildSelections, deploymentOptions);
                        }
                    }
                }
            }
        }
    }

    /**
     * Called from doActionPerformed with the selections for one builder, or with all selections
     * when the dialog chose a single connection; deployment options may be null.
     */
    protected abstract void build(@NotNull ForceComBuilder forceComBuilder, @NotNull MultiMap<Module, BuildSelection> selectionsByObject, @Nullable DeploymentOptions deploymentOptions);

    /**
     * Returns the confirmed dialog options, or null when the dialog ends with any exit code other
     * than OK.
     */
    private BuildOptions getDeploymentSelection(List<Module> modules, BuildOptions buildOptions) {
        Project project = getProject();
        String place = getEventPlace();
        List<VirtualFile> selectedFiles = getContextFiles();

        if (!ContainerUtil.isEmpty(modules)) {
            initializeMetadataDescribes();
            BuildOptionsDialog deploymentOptionsDialog = new BuildOptionsDialog(project, "Select Deployment Scope", place, modules, selectedFiles, buildOptions, BuildOperation.DEPLOY);
            int dialogExitCode = deploymentOptionsDialog.showAndGetExitCode();

            if (dialogExitCode == DialogWrapper.OK_EXIT_CODE) {
                return new BuildOptions(
                        deploymentOptionsDialog.getConnection(), deploymentOptionsDialog.getBuildScope(), deploymentOptionsDialog.getDeploymentOptions(), deploymentOptionsDialog.getDeleteOptions(), deploymentOptionsDialog.getBuildViewToggles(), deploymentOptionsDialog.getBuildSelections(), deploymentOptionsDialog.getCustomSelectionUrlsByModule());
            }
        } else {
            // With no modules, no dialog is shown and the context files are turned into
            // project-scope selections.
            return new BuildOptions(BuildScope.PROJECT, ForceComBuilderUtil.toBuildSelections(project, selectedFiles), null);
        }

        return null;
    }
}
