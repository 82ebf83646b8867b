/*
 * Base class for the plugin's actions. It decides when an action is enabled and visible, and turns
 * the triggering event into a module list and a file list for subclasses. actionPerformed stores
 * the event's project, place, selected modules and context files in instance fields, runs the
 * subclass's doActionPerformed, and then clears the fields. The no-argument getters and the
 * configuration helpers therefore only hold data during that call. Other helpers read and write
 * each connection's last build scope and custom selection, and load metadata describes for every
 * module's builder inside a modal progress task.
 */
package com.raldevo.intellij.action;

import com.raldevo.intellij.builder.BuildOperation;
import com.raldevo.intellij.builder.BuildOptions;
import com.raldevo.intellij.builder.BuildScope;
import com.raldevo.intellij.builder.BuildViewToggles;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.filetype.MetaXmlFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.resourcebundle.StaticResourceBundleUtil;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.raldevo.intellij.util.RaldeVoProjectUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.ide.projectView.impl.ProjectRootsUtil;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractRaldeVoAction extends AnAction {

    /**
     * These four fields are set only while actionPerformed runs and are reset to null in its
     * finally block.
     */
    private Project project = null;
    private String eventPlace = null;
    private List<Module> selectedModules = null;
    private List<VirtualFile> contextFiles = null;

    public void update(AnActionEvent event) {
        updateEnabledAndVisible(event);
    }

    /**
     * Static so other actions can reuse it. Both flags start false and become true when any module
     * of the project has facet state.
     */
    public static void updateEnabledAndVisible(AnActionEvent event) {
        boolean enabled = false;
        boolean visible = false;

        final Project project = event.getProject();

        if (project != null) {
            Map<Module, RaldeVoModuleFacetState> facetStatesByModule = RaldeVoModuleFacetState.getAll(project);
            if (facetStatesByModule != null && !facetStatesByModule.isEmpty()) {
                enabled = true;
                visible = true;
            }
        }

        // This check runs after the facet check so it overrides it: a disabled product leaves the
        // action visible but disabled, even when there is no project.
        if (LicenseValidator.isProductDisabled()) {
            enabled = false;
            visible = true;
        }

        Presentation presentation = event.getPresentation();
        presentation.setEnabled(enabled);
        presentation.setVisible(visible);
    }

    /**
     * Final so a subclass cannot skip the capture and clear steps. The finally block clears the
     * fields even when doActionPerformed throws, so one invocation's project and selection do not
     * carry into the next.
     */
    public final void actionPerformed(AnActionEvent event) {
        rememberEventInformation(event);
        try {
            doActionPerformed();
        }
        finally {
            forgetEventInformation();
        }
    }

    protected abstract void doActionPerformed();

    private void rememberEventInformation(AnActionEvent event) {
        // Project must be assigned before getContextFiles runs below, because isModuleRoot reads
        // this field rather than the event.
        project = event.getProject();
        eventPlace = event.getPlace();
        selectedModules = new LinkedList<>(getSelectedModules(event));
        contextFiles = new LinkedList<>(getContextFiles(event));
    }

    private void forgetEventInformation() {
        project = null;
        eventPlace = null;
        selectedModules = null;
        contextFiles = null;
    }

    protected final Project getProject() {
        return project;
    }

    protected final String getEventPlace() {
        return eventPlace;
    }

    protected final List<Module> getSelectedModules() {
        return selectedModules;
    }

    /**
     * Keeps each module that owns a selected file and has facet state, using a HashSet so several
     * files in one module count once. For example, two files in module A and one in module B
     * without facet state give [A]. When the selection yields no such module, every module with
     * facet state is used instead. A null event gives an empty list.
     */
    protected final List<Module> getSelectedModules(AnActionEvent event) {
        List<Module> selectedModules = new LinkedList<>();
        if (event != null) {
            Project project = event.getProject();
            DataContext dataContext = event.getDataContext();
            VirtualFile[] virtualFiles = PlatformDataKeys.VIRTUAL_FILE_ARRAY.getData(dataContext);

            if (virtualFiles != null && virtualFiles.length > 0) {
                Set<Module> modules = new HashSet<Module>();
                for (VirtualFile virtualFile : virtualFiles) {
                    Module module = ModuleUtilCore.findModuleForFile(virtualFile, project);
                    if (module != null) {
                        RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
                        if (facetState != null) {
                            ContainerUtil.addIfNotNull(modules, module);
                        }
                    }
                }

                if (!ContainerUtil.isEmpty(modules)) {
                    ContainerUtil.addAllNotNull(selectedModules, modules);
                }
            }

            if (ContainerUtil.isEmpty(selectedModules)) {
                Map<Module, RaldeVoModuleFacetState> facetStatesByModule = RaldeVoModuleFacetState.getAll(project);
                Set<Module> modules = facetStatesByModule.keySet();
                ContainerUtil.addAllNotNull(selectedModules, modules);
            }

            // The result is ordered with the module manager's dependency comparator, not in
            // selection order.
            selectedModules.sort(ModuleManager.getInstance(project).moduleDependencyComparator());
        }

        return selectedModules;
    }

    protected List<VirtualFile> getContextFiles() {
        return contextFiles;
    }

    /**
     * Maps each selected file by the first rule that matches. Static resource or Lightning bundle
     * content becomes its bundle directory. A facet module's directory becomes every direct
     * subdirectory of each of its source roots, and a source root becomes its own direct
     * subdirectories. Non-directory meta XML or package XML files are dropped, and anything else
     * is kept as is. Results go into a list, so two files in the same bundle add that directory
     * twice.
     */
    protected final List<VirtualFile> getContextFiles(AnActionEvent event) {
        List<VirtualFile> contextFiles = new LinkedList<>();
        if (event != null) {
            DataContext dataContext = event.getDataContext();
            VirtualFile[] selectedFiles = PlatformDataKeys.VIRTUAL_FILE_ARRAY.getData(dataContext);

            if (selectedFiles != null && selectedFiles.length > 0) {
                for (VirtualFile selectedFile : selectedFiles) {
                    if (StaticResourceBundleUtil.isStaticResourceBundleContent(selectedFile)) {
                        // Bundle checks come first, so a file inside a bundle resolves to the
                        // bundle directory even when the file itself is a directory.
                        VirtualFile bundleDirectory = StaticResourceBundleUtil.getStaticResourceBundleDirectory(selectedFile);
                        ContainerUtil.addIfNotNull(contextFiles, bundleDirectory);
                    } else if (LightningBundleUtil.isLightningBundleContent(selectedFile)) {
                        VirtualFile bundleDirectory = LightningBundleUtil.getLightningBundleDirectory(selectedFile);
                        ContainerUtil.addIfNotNull(contextFiles, bundleDirectory);
                    } else if (isModuleRoot(selectedFile)) {
                        Module module = ModuleUtilCore.findModuleForFile(selectedFile, event.getProject());
                        for (VirtualFile sourceRoot : RaldeVoProjectUtil.getSourceRoots(module)) {
                            VirtualFile[] metadataTypeDirCandidates = sourceRoot.getChildren();
                            if (metadataTypeDirCandidates != null) {
                                for (VirtualFile metadataTypeDirCandidate : metadataTypeDirCandidates) {
                                    if (metadataTypeDirCandidate.isDirectory()) {
                                        contextFiles.add(metadataTypeDirCandidate);
                                    }
                                }
                            }
                        }
                    } else if (isSourceRoot(event.getProject(), selectedFile)) {
                        // Only direct children are examined, and only directories are kept; files
                        // lying directly in the source root are not added.
                        VirtualFile[] metadataTypeDirCandidates = selectedFile.getChildren();
                        if (metadataTypeDirCandidates != null) {
                            for (VirtualFile metadataTypeDirCandidate : metadataTypeDirCandidates) {
                                if (metadataTypeDirCandidate.isDirectory()) {
                                    contextFiles.add(metadataTypeDirCandidate);
                                }
                            }
                        }
                    } else if (!selectedFile.isDirectory() && (MetaXmlFileType.isSupportingMetaXmlFile(selectedFile) || RaldeVoMetadataUtil.isPackageXmlFile(selectedFile))) {
                        // ignore
                    } else {
                        contextFiles.add(selectedFile);
                    }
                }
            }
        }

        return contextFiles;
    }

    /**
     * Reads the project field, so it only gives a meaningful answer after rememberEventInformation
     * has assigned it.
     */
    private boolean isModuleRoot(@NotNull VirtualFile selectedFile) {
        Map<Module, RaldeVoModuleFacetState> facetStatesByModule = RaldeVoModuleFacetState.getAll(project);
        if (facetStatesByModule != null) {
            Set<Module> modules = facetStatesByModule.keySet();
            if (!ContainerUtil.isEmpty(modules)) {
                for (Module module : modules) {
                    if (ModuleUtilCore.isModuleDir(module, selectedFile)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean isSourceRoot(@NotNull Project project, @NotNull VirtualFile selectedFile) {
        // Delegates to the platform's source-root test; a facet module's directory is matched
        // earlier by isModuleRoot.
        return ProjectRootsUtil.isSourceRoot(selectedFile, project);
    }

    /**
     * Collects the builder of each project module into a LinkedHashSet. This keeps module order,
     * drops nulls, and loads a builder once even when several modules return the same one. The
     * collected builders are then processed in a cancellable modal task.
     */
    protected final void initializeMetadataDescribes() {
        final Project project = getProject();
        final ModuleManager moduleManager = ModuleManager.getInstance(project);

        Module[] modules = moduleManager.getModules();
        if (modules != null && modules.length > 0) {
            final Set<ForceComBuilder> forceComBuilders = new LinkedHashSet<>();
            for (Module module : modules) {
                ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
                ContainerUtil.addIfNotNull(forceComBuilders, forceComBuilder);
            }

            ProgressManager.getInstance().run(new Task.Modal(project, "Initializing Caches", true) {

                public void run(@NotNull ProgressIndicator progressIndicator) {
                    // Progress advances one step per builder; with four builders the fraction goes
                    // 0, 0.25, 0.5, 0.75, 1.
                    double numSteps = forceComBuilders.size();
                    double currentStep = 0;
                    progressIndicator.setFraction(currentStep / numSteps);

                    for (ForceComBuilder forceComBuilder : forceComBuilders) {
                        RaldeVoConnection connection = forceComBuilder.getConnection();
                        progressIndicator.setText("Loading metadata describes for connection '" + connection.config().getConnectionName() + "'");

                        try {
                            // The returned map is discarded; the call is made for the loading it
                            // does, per the task's title.
                            forceComBuilder.getMetadataDescribesByDirectoryName();
                        }
                        catch (Exception e) {
                            // Errors are handled per builder inside the loop, so one failing
                            // connection does not stop the others from loading.
                            RaldeVoExceptionUtil.handleError(project, e);
                        }
                        progressIndicator.setFraction(++currentStep / numSteps);
                    }
                }
            });
        }
    }

    /**
     * Needs selectedModules, so it is only usable from within doActionPerformed. Stored scope
     * names that no longer match a constant are skipped. Custom selection URLs are grouped under
     * the module whose connection stored them, and the second BuildOptions argument is always an
     * empty list.
     */
    protected final BuildOptions loadConfiguration() {
        BuildScope lastBuildScope = null;
        MultiMap<Module, String> lastCustomSelectionUrlsByModule = new LinkedSetBasedMultiMap<>();
        for (Module selectedModule : selectedModules) {
            RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(selectedModule);

            String lastBuildScopeValue = connection != null ? connection.workspace().getLastBuildScope() : null;
            if (lastBuildScopeValue != null) {
                try {
                    BuildScope lastBuildScopeForModule = BuildScope.valueOf(lastBuildScopeValue);
                    // Across modules the scope with the larger ordinal wins; stored scopes with
                    // ordinals 1 and 3 give the one with ordinal 3.
                    if (lastBuildScopeForModule != null && (lastBuildScope == null || lastBuildScopeForModule.ordinal() > lastBuildScope.ordinal())) {
                        // keep the scope with the highest ordinal across all selected modules
                        lastBuildScope = lastBuildScopeForModule;
                    }
                }
                catch (IllegalArgumentException e) {
                    // ignore
                }
            }
            if (connection != null) {
                Set<String> lastCustomSelectionUrls = connection.workspace().getLastCustomSelectionUrls();
                if (!ContainerUtil.isEmpty(lastCustomSelectionUrls)) {
                    lastCustomSelectionUrlsByModule.putValues(selectedModule, lastCustomSelectionUrls);
                }
            }
        }

        return new BuildOptions(lastBuildScope, Collections.emptyList(), lastCustomSelectionUrlsByModule);
    }

    /**
     * Only modules that are keys of customSelectionUrlsByModule are visited, so a module with no
     * entry there has no scope or toggles written. Scope and view toggles are written to each
     * module's connection as soon as it is visited.
     */
    protected final void saveConfiguration(BuildOperation buildOperation, BuildScope buildScope, BuildViewToggles buildViewToggles, MultiMap<Module, String> customSelectionUrlsByModule) {
        MultiMap<RaldeVoConnection, String> customSelectionUrlsByConnection = new LinkedSetBasedMultiMap<>();
        Set<Module> selectedModules = customSelectionUrlsByModule.keySet();
        for (Module selectedModule : selectedModules) {
            RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(selectedModule);
            if (connection != null) {
                if (buildScope != null) {
                    connection.workspace().setLastBuildScope(buildScope.name());
                }
                if (buildOperation != null && buildViewToggles != null) {
                    connection.workspace().setLastBuildViewToggles(buildOperation, buildViewToggles);
                }
                // URLs are stored only for the CUSTOM scope. Modules that share a connection have
                // their URLs merged under it, duplicates dropped.
                if (BuildScope.CUSTOM == buildScope && customSelectionUrlsByModule != null) {
                    Collection<String> customSelectionUrls = customSelectionUrlsByModule.get(selectedModule);
                    if (!ContainerUtil.isEmpty(customSelectionUrls)) {
                        customSelectionUrlsByConnection.putValues(connection, customSelectionUrls);
                    }
                }
            }
        }

        // Only connections that received URLs are rewritten. A connection whose modules supplied
        // none keeps its previously stored custom selection.
        for (Map.Entry<RaldeVoConnection, Collection<String>> entry : customSelectionUrlsByConnection.entrySet()) {
            RaldeVoConnection connection = entry.getKey();
            Collection<String> customSelectionUrls = entry.getValue();
            if (ContainerUtil.isEmpty(customSelectionUrls)) {
                customSelectionUrls = new LinkedHashSet<>();
            }
            // A new LinkedHashSet hands the workspace its own set, in insertion order.
            connection.workspace().setLastCustomSelectionUrls(new LinkedHashSet<>(customSelectionUrls));
        }
    }

    /**
     * True only for the editor, project view and favorites popup places; StringUtil.equals makes a
     * null place yield false.
     */
    public static boolean isPopupEvent(@Nullable String eventPlace) {
        return StringUtil.equals(ActionPlaces.EDITOR_POPUP, eventPlace) ||
               StringUtil.equals(ActionPlaces.PROJECT_VIEW_POPUP, eventPlace) ||
               StringUtil.equals(ActionPlaces.FAVORITES_POPUP, eventPlace);
    }
}
