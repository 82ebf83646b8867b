/*
 * Base class for IDE actions that work on the modules carrying the plugin facet and on the files
 * picked in the IDE. update() hides or disables the action based on how many modules are selected
 * and which connection types they have, checked against a whitelist or a blacklist that a subclass
 * supplies. actionPerformed() copies the project, place, modules and context files into fields,
 * runs doActionPerformed(), then clears them, so the getters that take no event only return values
 * during that call. Helper methods load metadata describe caches in a modal task and read or write
 * each connection's last build scope, options and custom URL selection.
 */
package com.raldevo.intellij.common.action;

import com.raldevo.intellij.builder.BuildOperation;
import com.raldevo.intellij.builder.BuildOptions;
import com.raldevo.intellij.builder.BuildScope;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.builder.delete.DeleteOptions;
import com.raldevo.intellij.builder.deploy.DeploymentOptions;
import com.raldevo.intellij.builder.ui.BuildViewToggles;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.metadata.util.BundleUtil;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionType;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.intellij.ide.projectView.impl.ProjectRootsUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractRaldeVoAction extends BgtAction implements DumbAware {
    /**
     * These four fields are filled by rememberEventInformation and reset to null by
     * forgetEventInformation, so they hold values only while actionPerformed is running.
     */
    private Project project = null;
    private String eventPlace = null;
    private List<Module> selectedModules = null;
    private List<VirtualFile> contextFiles = null;

    @Override
    public void update(@NotNull AnActionEvent e) {
        IcActionUtil.checkProjectAndLicense(e);

        Presentation presentation = e.getPresentation();
        // The checks below run only while the presentation is still enabled or visible after the
        // project and license check.
        if (presentation.isEnabled() || presentation.isVisible()) {
            // Because getSelectedModules falls back to every facet module, a project with two
            // facet modules and nothing matching selected also hides a single-module action.
            if (isSingleModuleAction() && (getSelectedModules(e).size() > 1)) {
                presentation.setEnabled(false);
                presentation.setVisible(false);
            } else {
                ConnectionType[] supportedConnectionTypes = getSupportedConnectionTypes();
                ConnectionType[] unsupportedConnectionTypes = getUnsupportedConnectionTypes();
                // A subclass may give a whitelist or a blacklist but not both, and giving both
                // fails in every update call.
                if (!ArrayUtil.isEmpty(supportedConnectionTypes) && !ArrayUtil.isEmpty(unsupportedConnectionTypes)) {
                    throw new IllegalStateException("Both getSupportedConnectionTypes() and getUnsupportedConnectionTypes() are specified.");
                }

                Set<ConnectionType> selectedConnectionTypes = getSelectedConnectionTypes(e);
                // If no selected module resolves to a connection type, the action stays visible
                // but is disabled.
                if (ContainerUtil.isEmpty(selectedConnectionTypes)) {
                    presentation.setEnabled(false);
                } else {
                    if (!ArrayUtil.isEmpty(supportedConnectionTypes)) {
                        Set<ConnectionType> connectionTypeSet = new LinkedHashSet<>();
                        ContainerUtil.addAllNotNull(connectionTypeSet, supportedConnectionTypes);

                        // Whitelist check: the action is hidden if any selected type is outside
                        // the supported set; with supported {X} and selected {X, Y}, the
                        // subtraction leaves {Y}, so the action is hidden.
                        Collection<ConnectionType> unsupportedTypes = ContainerUtil.subtract(selectedConnectionTypes, connectionTypeSet);
                        if (!ContainerUtil.isEmpty(unsupportedTypes)) {
                            presentation.setEnabled(false);
                            presentation.setVisible(false);
                        }
                    }
                    if (!ArrayUtil.isEmpty(unsupportedConnectionTypes)) {
                        Set<ConnectionType> connectionTypeSet = new LinkedHashSet<>();
                        ContainerUtil.addAllNotNull(connectionTypeSet, unsupportedConnectionTypes);

                        // Blacklist check: a single shared type is enough to hide the action.
                        if (ContainerUtil.intersects(selectedConnectionTypes, connectionTypeSet)) {
                            presentation.setEnabled(false);
                            presentation.setVisible(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returning true makes update hide the action whenever more than one module is selected.
     */
    protected boolean isSingleModuleAction() {
        return false;
    }

    /**
     * Whether the connection types of the selected modules are resolved as their effective connection types.
     *
     * @return boolean
     */
    protected boolean supportsEffectiveConnectionTypes() {
        return true;
    }

    @Nullable
    protected ConnectionType[] getSupportedConnectionTypes() {
        return null;
    }

    @Nullable
    protected ConnectionType[] getUnsupportedConnectionTypes() {
        return null;
    }

    /**
     * Runs between the snapshot and its reset, so getProject, getSelectedModules() and
     * getContextFiles() return the current event's values here.
     */
    protected abstract void doActionPerformed();

    @Override
    public final void actionPerformed(@NotNull AnActionEvent e) {
        // The snapshot is taken first and cleared in finally, so no project or file references
        // stay on the action instance after a call, even if doActionPerformed throws.
        rememberEventInformation(e);
        try {
            doActionPerformed();
        } finally {
            forgetEventInformation();
        }
    }

    private void rememberEventInformation(@NotNull AnActionEvent e) {
        project = e.getProject();
        eventPlace = e.getPlace();
        // Copies go into new mutable lists, so callers of the getters can change them without
        // touching the event data.
        selectedModules = new LinkedList<>(getSelectedModules(e));
        contextFiles = new LinkedList<>(getContextFiles(e));
    }

    private void forgetEventInformation() {
        project = null;
        eventPlace = null;
        selectedModules = null;
        contextFiles = null;
    }

    @Nullable
    protected final Project getProject() {
        return project;
    }

    @Nullable
    protected final String getEventPlace() {
        return eventPlace;
    }

    @Nullable
    public final List<Module> getSelectedModules() {
        return selectedModules;
    }

    @NotNull
    protected final List<Module> getSelectedModules(@Nullable AnActionEvent e) {
        // Maps each selected file to its module and keeps only modules with facet state, with
        // duplicates collapsed by the set. A null event or project gives an empty list, and an
        // empty selection falls back to all facet modules.
        List<Module> selectedModules = new LinkedList<>();
        if (e != null) {
            Project project = e.getProject();
            if (project != null) {
                VirtualFile[] selectedFiles = IcActionUtil.getSelectedFiles(e);
                if (selectedFiles != null && selectedFiles.length > 0) {
                    Set<Module> moduleSet = new HashSet<>();
                    for (VirtualFile selectedFile : selectedFiles) {
                        Module module = IcFileUtil.findModuleForFile(selectedFile, project);
                        if (module != null && RaldeVoModuleFacetState.get(module) != null) {
                            ContainerUtil.addIfNotNull(moduleSet, module);
                        }
                    }
                    if (!ContainerUtil.isEmpty(moduleSet)) {
                        ContainerUtil.addAllNotNull(selectedModules, moduleSet);
                    }
                }
                if (ContainerUtil.isEmpty(selectedModules)) {
                    ContainerUtil.addAllNotNull(selectedModules, RaldeVoModuleFacetState.getAll(project).keySet());
                }
                // HashSet order is unspecified, so sorting gives callers a stable order based on
                // module dependencies.
                selectedModules.sort(ModuleManager.getInstance(project).moduleDependencyComparator());
            }
        }
        return selectedModules;
    }

    @NotNull
    private Set<ConnectionType> getSelectedConnectionTypes(@Nullable AnActionEvent e) {
        // Modules whose connection type resolves to null are skipped, so a selection where none
        // resolve gives an empty set and update disables the action.
        Set<ConnectionType> connectionTypeSet = new HashSet<>();
        for (Module module : getSelectedModules(e)) {
            ContainerUtil.addIfNotNull(connectionTypeSet, ConnectionType.forModule(module, supportsEffectiveConnectionTypes()));
        }
        return connectionTypeSet;
    }

    @Nullable
    protected List<VirtualFile> getContextFiles() {
        return contextFiles;
    }

    /**
     * Returns true to include supporting meta XML files as context files.
     *
     * @return boolean
     */
    protected boolean includeSupportingMetaXmlContextFiles() {
        return false;
    }

    /**
     * Returns true to include ignored files as context files.
     *
     * @return boolean
     */
    protected boolean includeIgnoredFiles() {
        return false;
    }

    @NotNull
    protected List<VirtualFile> getContextFiles(@Nullable AnActionEvent e) {
        // Converts the raw selection into working files: bundle content becomes its bundle
        // directory, a module directory expands to each source root plus that root's direct
        // subdirectories, and a source root expands to itself plus its direct subdirectories.
        // Other files are added as they are, except skipped meta XML and package XML files.
        // Duplicates are not removed.
        List<VirtualFile> contextFiles = new LinkedList<>();
        if (e != null) {
            VirtualFile[] selectedFiles = IcActionUtil.getSelectedFiles(e, includeIgnoredFiles());
            if (selectedFiles != null && selectedFiles.length > 0) {
                for (VirtualFile selectedFile : selectedFiles) {
                    if (BundleUtil.isBundleContent(e.getProject(), selectedFile)) {
                        ContainerUtil.addIfNotNull(contextFiles, BundleUtil.getBundleDirectory(e.getProject(), selectedFile));
                    } else if (isModuleRoot(selectedFile)) {
                        // The module directory is mapped back to its module so that its source
                        // roots can be listed.
                        Collection<VirtualFile> sourceRoots = IcProjectUtil.getSourceRoots(IcFileUtil.findModuleForFile(selectedFile, e.getProject()));
                        for (VirtualFile sourceRoot : sourceRoots) {
                            contextFiles.add(sourceRoot);
                            VirtualFile[] children = sourceRoot.getChildren();
                            if (children != null) {
                                for (VirtualFile sourceRootChild : children) {
                                    if (sourceRootChild.isDirectory()) {
                                        contextFiles.add(sourceRootChild);
                                    }
                                }
                            }
                        }
                    } else if (isSourceRoot(e.getProject(), selectedFile)) {
                        contextFiles.add(selectedFile);
                        VirtualFile[] children = selectedFile.getChildren();
                        if (children != null) {
                            for (VirtualFile sourceRootChild : children) {
                                if (sourceRootChild.isDirectory()) {
                                    contextFiles.add(sourceRootChild);
                                }
                            }
                        }
                    } else if (!selectedFile.isDirectory() &&
                            MetaXmlFileType.isSupportingMetaXmlFile(selectedFile) && !includeSupportingMetaXmlContextFiles()) {
                        // Supporting meta XML files are skipped unless requested
                    } else if (!selectedFile.isDirectory() && IcMetadataUtil.isPackageXmlFile(selectedFile)) {
                        // Package XML files are never context files
                    } else {
                        contextFiles.add(selectedFile);
                    }
                }
            }
        }
        return contextFiles;
    }

    private boolean isModuleRoot(@NotNull VirtualFile selectedFile) {
        // Returns true only when the file is the directory of a module that has facet state, using
        // the project stored in the field.
        Map<Module, RaldeVoModuleFacetState> states = RaldeVoModuleFacetState.getAll(project);
        if (states != null) {
            Set<Module> moduleSet = states.keySet();
            if (!ContainerUtil.isEmpty(moduleSet)) {
                Iterator iterator = moduleSet.iterator();
                while (iterator.hasNext()) {
                    Module module = (Module) iterator.next();
                    if (ModuleUtilCore.isModuleDir(module, selectedFile)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean isSourceRoot(@NotNull Project project, @NotNull VirtualFile selectedFile) {
        return ProjectRootsUtil.isSourceRoot(selectedFile, project);
    }

    /**
     * Must run inside doActionPerformed because it uses the stored project. It collects distinct
     * builders for every module in the project, not only the selected ones, and builds each
     * builder's describe index in a cancellable modal task.
     */
    protected final void initializeMetadataDescribes() {
        final Project project = getProject();
        Module[] modules = ModuleManager.getInstance(project).getModules();
        if (modules != null && modules.length > 0) {
            Set<ForceComBuilder> buildersSet = new LinkedHashSet<>();
            for (Module module : modules) {
                ContainerUtil.addIfNotNull(buildersSet, ForceComBuilderManager.getForceComBuilder(module));
            }

            ProgressManager.getInstance().run(new Task.Modal(project, "Initializing Caches", true) {
                @Override
                public void run(@NotNull ProgressIndicator progressIndicator) {
                    // Double arithmetic avoids integer division: with four builders the fraction
                    // moves 0, 0.25, 0.5, 0.75, 1.0.
                    double numberOfBuilders = buildersSet.size();
                    double currentBuilderIndex = 0.0D;
                    progressIndicator.setIndeterminate(false);
                    progressIndicator.setFraction(currentBuilderIndex / numberOfBuilders);

                    for (ForceComBuilder builder : buildersSet) {
                        progressIndicator.setText("Loading metadata details for connection '" + builder.getConnection().config().getConnectionName() + "'");
                        try {
                            builder.getMetadataDescribeIndex();
                        } catch (Exception ex) {
                            // An error is reported for its builder and the loop continues, so one
                            // failing connection does not block the caches of the others.
                            IcExceptionUtil.handleError(project, ex);
                        }
                        progressIndicator.setFraction(++currentBuilderIndex / numberOfBuilders);
                    }
                }
            });
        }
    }

    @NotNull
    protected final BuildOptions loadConfiguration() {
        BuildScope buildScope = null;
        MultiMap<Module, String> customSelectionMap = MultiMap.createLinkedSet();
        for (Module module : selectedModules) {
            RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
            String lastBuildScope = connection != null ? connection.workspace().getLastBuildScope() : null;
            if (lastBuildScope != null) {
                try {
                    BuildScope parsedBuildScope = BuildScope.valueOf(lastBuildScope);
                    if (parsedBuildScope != null && (buildScope == null || parsedBuildScope.ordinal() > buildScope.ordinal())) {
                        buildScope = parsedBuildScope;
                    }
                } catch (IllegalArgumentException ex) {
                    /* IGNORE */
                }
            }
            if (connection != null) {
                Set<String> lastCustomSelectionUrls = connection.workspace().getLastCustomSelectionUrls();
                if (!ContainerUtil.isEmpty(lastCustomSelectionUrls)) {
                    customSelectionMap.putValues(module, lastCustomSelectionUrls);
                }
            }
        }
        // The middle argument is always an empty map; only the scope and the custom URLs come from
        // saved state.
        return new BuildOptions(buildScope, MultiMap.empty(), customSelectionMap);
    }

    protected final void saveConfiguration(
            @Nullable BuildOperation buildOperation,
            @Nullable BuildScope buildScope,
            @Nullable DeploymentOptions deploymentOptions,
            @Nullable DeleteOptions deleteOptions,
            @Nullable BuildViewToggles viewToggles,
            @Nullable MultiMap<Module, String> moduleUrlsMap) {

        // Only modules used as keys in moduleUrlsMap are updated, so a null map writes nothing.
        // Deployment and delete options are saved only for their own operation, and view toggles
        // are saved under the operation.
        MultiMap<RaldeVoConnection, String> connectionUrlsMap = MultiMap.createLinkedSet();

        Set<Module> moduleSet = moduleUrlsMap != null ? moduleUrlsMap.keySet() : Collections.emptySet();
        for (Module module : moduleSet) {
            RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
            if (connection != null) {
                if (buildScope != null) {
                    connection.workspace().setLastBuildScope(buildScope.name());
                }
                if (buildOperation == BuildOperation.DEPLOY && deploymentOptions != null) {
                    connection.workspace().setLastDeploymentOptions(deploymentOptions);
                }
                if (buildOperation == BuildOperation.DELETE && deleteOptions != null) {
                    connection.workspace().setLastDeleteOptions(deleteOptions);
                }
                if (buildOperation != null && viewToggles != null) {
                    connection.workspace().setLastBuildViewToggles(buildOperation, viewToggles);
                }
                // Custom URLs are saved only for the CUSTOM scope and are grouped by connection,
                // so modules that share a connection merge their URLs into one set.
                if (BuildScope.CUSTOM == buildScope && moduleUrlsMap != null) {
                    Collection<String> values = moduleUrlsMap.get(module);
                    if (!ContainerUtil.isEmpty(values)) {
                        connectionUrlsMap.putValues(connection, values);
                    }
                }
            }
        }

        Set<RaldeVoConnection> urlsConnectionSet = connectionUrlsMap.keySet();
        // Only connections that received URLs are overwritten, and other connections keep their
        // earlier selection.
        for (RaldeVoConnection connection : urlsConnectionSet) {
            Collection<String> values = connectionUrlsMap.get(connection);
            if (ContainerUtil.isEmpty(values)) {
                values = new LinkedHashSet<>();
            }
            connection.workspace().setLastCustomSelectionUrls(new LinkedHashSet<>(values));
        }
    }
}
