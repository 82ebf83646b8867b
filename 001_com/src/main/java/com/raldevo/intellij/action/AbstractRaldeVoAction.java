/*
 * Serves as the base class for the plugin's actions, enabling an action only when the open project
 * has at least one module with the plugin facet. actionPerformed captures the project, event
 * place, selected modules and context files into instance fields. It then runs doActionPerformed
 * and clears those fields again in a finally block, so the getters return null outside a running
 * action. The remaining helpers work on that captured state. They load metadata describes for
 * every module's builder under a modal progress task, and they read or write the last build scope,
 * view toggles and custom selection URLs kept on each module's connection.
 */
package com.raldevo.intellij.action;

import com.raldevo.intellij.builder.BuildOperation;
import com.raldevo.intellij.builder.BuildOptions;
import com.raldevo.intellij.builder.BuildScope;
import com.raldevo.intellij.builder.BuildViewToggles;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.filetype.MetaXmlFileType;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.resourcebundle.StaticResourceBundleUtil;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.ide.projectView.impl.ProjectRootsUtil;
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
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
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

import org.apache.commons.lang.ObjectUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Abstract superclass for all Illuminated Cloud actions.
 */
public abstract class AbstractRaldeVoAction extends AnAction {
    /**
     * Per-invocation state set by rememberEventInformation and reset to null by
     * forgetEventInformation; it only holds values while doActionPerformed runs.
     */
    private Project project = null;
    private String eventPlace = null;
    private List<Module> selectedModules = null;
    private List<VirtualFile> contextFiles = null;

    public AbstractRaldeVoAction(){
        super();
    }
    
    @Override
    public void update(AnActionEvent event) {
        updateEnabledAndVisible(event);
    }
    
    /**
     * The action is enabled and visible only when there is a project and
     * RaldeVoModuleFacetState.getAll returns a non-empty map for it. With no project, a null map
     * or no facet modules, the action is both disabled and hidden.
     */
    public static void updateEnabledAndVisible(AnActionEvent event) {
        boolean enabled = false;
        Project project;
        if((project = event.getProject()) != null) {
            Map<Module, RaldeVoModuleFacetState> moduleToStateMap;
            if((moduleToStateMap = RaldeVoModuleFacetState.getAll(project)) != null && !moduleToStateMap.isEmpty()) {
                enabled = true;
            }
        }
        
        Presentation presentation;
        (presentation = event.getPresentation()).setEnabledAndVisible(enabled);
    }
    
    /**
     * Being final, this method makes every subclass go through the capture and release of event
     * state. The finally block clears the fields even when doActionPerformed throws, so no project
     * or file references outlive the call.
     */
    @Override
    public final void actionPerformed(AnActionEvent event) {
        rememberEventInformation(event);
        try {
            doActionPerformed();
        } finally {
            forgetEventInformation();
        }
    }
    
    protected abstract void doActionPerformed();

    /**
     * project must be assigned before getContextFiles(event) runs, because isModuleRoot reads
     * this.project rather than the event's project. Both lists are copied into new LinkedLists.
     */
    private void rememberEventInformation(AnActionEvent event) {
        this.project = event.getProject();
        this.eventPlace = event.getPlace();
        this.selectedModules = new LinkedList<Module>(getSelectedModules(event));
        this.contextFiles = new LinkedList<VirtualFile>(getContextFiles(event));
    }

    private void forgetEventInformation() {
        this.project = null;
        this.eventPlace = null;
        this.selectedModules = null;
        this.contextFiles = null;
    }

    /**
     * Returns null unless called from within doActionPerformed.
     */
    protected final Project getProject() {
        return this.project;
    }

    protected final String getEventPlace() {
        return this.eventPlace;
    }
    
    protected final List<Module> getSelectedModules() {
        return this.selectedModules;
    }
    
    /**
     * Collects the distinct modules with facet state that own any selected file, dropping files
     * outside any module or in modules without facet state. If that yields nothing, including when
     * nothing is selected, it falls back to every facet module of the project. The result is
     * sorted with the module manager's dependency comparator: selecting two files from module A
     * and one from module B gives A and B once each, in dependency order. A null event yields an
     * empty list.
     */
    protected final List<Module> getSelectedModules(AnActionEvent event) {
        List<Module> selectedModules = new LinkedList<Module>();
        Project project;
        DataContext dataContext;
        if(event != null) {
            project = event.getProject();

            dataContext = event.getDataContext();
            VirtualFile[] selectedFiles;
            if((selectedFiles = PlatformDataKeys.VIRTUAL_FILE_ARRAY.getData(dataContext)) != null && selectedFiles.length > 0) {
                Set<Module> moduleSet = new HashSet<Module>();
                for(VirtualFile selectedFile : selectedFiles) {
                    Module module;
                    if((module = ModuleUtilCore.findModuleForFile(selectedFile, project)) != null) {
                        RaldeVoModuleFacetState moduleFacetState;
                        if((moduleFacetState = RaldeVoModuleFacetState.get(module)) != null) {
                            ContainerUtil.addIfNotNull(moduleSet, module);
                        }
                    }
                }
                if(!ContainerUtil.isEmpty(moduleSet)) {
                    ContainerUtil.addAllNotNull(selectedModules, (Iterable<? extends Module>)moduleSet);
                }
            }
            
            if(ContainerUtil.isEmpty(selectedModules)) {
                Map<Module, RaldeVoModuleFacetState> moduleToStateMap;
                moduleToStateMap = RaldeVoModuleFacetState.getAll(project);
                ContainerUtil.addAllNotNull(selectedModules, (Iterable<? extends Module>)moduleToStateMap.keySet());
            }
            
            Collections.sort(selectedModules, ModuleManager.getInstance(project).moduleDependencyComparator());
        }

        return selectedModules;
    }
    
    protected List<VirtualFile> getContextFiles() {
        return this.contextFiles;
    }

    /**
     * Turns the selection into the files and directories an operation should act on. A file inside
     * a static resource bundle or Lightning bundle is replaced by the bundle directory. A module's
     * content root expands to the immediate subdirectories of each of that module's source roots,
     * and a source root expands to its own immediate subdirectories. Non-directory meta XML files
     * and files ForceComBuilder reports as package XML are skipped, and anything else is kept as
     * is. The checks run in this order, so bundle content is matched before any root test.
     * Selecting two files of one bundle adds that bundle directory twice, since the list does not
     * deduplicate.
     */
    protected final List<VirtualFile> getContextFiles(AnActionEvent event) {
        List<VirtualFile> selectedChildren = new LinkedList<VirtualFile>();
        DataContext dataContext;
        if(event != null) {
            dataContext = event.getDataContext();
            VirtualFile[] selectedFiles;
            if((selectedFiles = PlatformDataKeys.VIRTUAL_FILE_ARRAY.getData(dataContext)) != null && selectedFiles.length > 0) {
                for(VirtualFile selectedFile : selectedFiles){
                    if(StaticResourceBundleUtil.isStaticResourceBundleContent(selectedFile)) {
                        ContainerUtil.addIfNotNull(selectedChildren, StaticResourceBundleUtil.getStaticResourceBundleDirectory(selectedFile));
                    } else if(LightningBundleUtil.isLightningBundleContent(selectedFile)) {
                        ContainerUtil.addIfNotNull(selectedChildren, LightningBundleUtil.getLightningBundleDirectory(selectedFile));
                    } else if(isModuleRoot(selectedFile)) {
                        Module module;
                        VirtualFile[] sourceRoots;
                        if((module = ModuleUtilCore.findModuleForFile(selectedFile, event.getProject())) != null && 
                           (sourceRoots = ModuleRootManager.getInstance(module).getSourceRoots()) != null) {
                            for(VirtualFile sourceRoot : sourceRoots) {
                                VirtualFile[] children;
                                if((children = sourceRoot.getChildren()) != null) {
                                    for(VirtualFile child : children) {
                                        if(child.isDirectory()) {
                                            selectedChildren.add(child);
                                        }
                                    }
                                }
                            }
                        }
                    } else if(isSourceRoot(event.getProject(), selectedFile)) {
                        VirtualFile[] children;
                        if((children = selectedFile.getChildren()) != null) {
                            for(VirtualFile child : children) {
                                if(child.isDirectory()) {
                                    selectedChildren.add(child);
                                }
                            }
                        }
                    } else if(!selectedFile.isDirectory() && 
                           (MetaXmlFileType.isInstance(selectedFile) || ForceComBuilder.isPackageXmlFile(selectedFile))) {
                        // Metadata and package files are skipped
                    } else {
                        selectedChildren.add(selectedFile);
                    }
                }
            }
        }

        return selectedChildren;
    }

    /**
     * A module's root is taken to be the parent directory of its module file, checked only for
     * modules that have facet state. Because it reads this.project, it relies on the event state
     * having been captured first.
     */
    private boolean isModuleRoot(@NotNull VirtualFile selectedFile) {
        Map<Module, RaldeVoModuleFacetState> facetStateMap;
        Set<Module> moduleSet;
        if((facetStateMap = RaldeVoModuleFacetState.getAll(this.project)) != null && !ContainerUtil.isEmpty(moduleSet = facetStateMap.keySet())) {
            for(Module module : moduleSet) {
                VirtualFile moduleFile;
                if((moduleFile = module.getModuleFile()) != null) {
                    VirtualFile moduleContentRoot;
                    if((moduleContentRoot = moduleFile.getParent()) != null && ObjectUtils.equals(selectedFile, moduleContentRoot)) {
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
     * Gathers each module's builder once, with the LinkedHashSet dropping duplicates and nulls
     * while keeping module order. It then loads their metadata describes inside a cancellable
     * modal task titled "Initializing Caches". Nothing runs when the project has no modules.
     */
    protected final void initializeMetadataDescribes() {
        ModuleManager moduleManager;
        Module[] modules;
        Project project;
        if((modules = (moduleManager = ModuleManager.getInstance(project = getProject())).getModules()) != null && 
                modules.length > 0) {
            final Set<ForceComBuilder> builders = new LinkedHashSet<ForceComBuilder>();
            for(Module module : modules) {
                ContainerUtil.addIfNotNull(builders, ForceComBuilderManager.getForceComBuilder(module));
            }

            ProgressManager.getInstance().run(new Task.Modal(project, "Initializing Caches", true) {
                @Override
                public void run(@NotNull ProgressIndicator progressIndicator) {
                    // Progress advances one builder per step: with four builders the fraction goes
                    // 0, 0.25, 0.5, 0.75, 1.0. A failing builder is reported through
                    // RaldeVoExceptionUtil, and the loop moves on to the next one.
                    final double total = builders.size();
                    double current = 0.0;
                    progressIndicator.setFraction(current / total);
                    for(ForceComBuilder builder : builders) {
                        RaldeVoConnection connection = builder.getConnection();

                        progressIndicator.setText("Loading metadata describes for connection '" + connection.getName() + "'");
                        try {
                            builder.getMetadataDescribesByDirectoryName();
                        } catch(Exception ex) {
                            RaldeVoExceptionUtil.handleError(project, ex);
                        }
                        progressIndicator.setFraction(++current / total);
                    }
                }
            });
        }
    }
    
    /**
     * Must be called while an action runs, since it iterates the captured selectedModules. Across
     * those modules it keeps the stored build scope with the highest ordinal: if one connection
     * last used the scope with ordinal 1 and another ordinal 3, the result holds the latter.
     * Modules without facet state, connection or stored scope are skipped. Custom selection URLs
     * are gathered per module, and the BuildOptions is built with an empty module list.
     */
    protected final BuildOptions loadConfiguration() {
        BuildScope lastBuildScope = null;
        MultiMap<Module, String> selectionUrls = new LinkedSetBasedMultiMap<Module, String>();

        BuildScope buildScope;
        String scopeText;
        RaldeVoModuleFacetState facetState;
        RaldeVoConnection connection;
        Set<String> customLastSelectionUrls;

        for(Module module : this.selectedModules) {
            scopeText = null;
            if((connection = (facetState = RaldeVoModuleFacetState.get(module)) != null ? facetState.getConnection(this.project) : null) != null) {
                scopeText = connection.getLastBuildScope();
            }

            if(scopeText != null) {
                try {
                    if ((buildScope = BuildScope.valueOf(scopeText)) != null) {
                        if (lastBuildScope == null || buildScope.ordinal() > lastBuildScope.ordinal()) {
                            lastBuildScope = buildScope;
                        }
                    }
                } catch (IllegalArgumentException ex) {
                    // Unknown scope names are ignored
                }
            }

            if(connection != null && !ContainerUtil.isEmpty(customLastSelectionUrls = connection.getLastCustomSelectionUrls())) {
                selectionUrls.putValues(module, customLastSelectionUrls);
            }
        }

        return new BuildOptions(lastBuildScope, Collections.<Module>emptyList(), selectionUrls);
    }
    
    /**
     * Only modules that appear as keys in selectionUrls are written. Each one's connection gets
     * the scope name, and also the view toggles for lastBuildOp when both of those are given.
     * Custom URLs are saved only for the CUSTOM scope: URLs of modules sharing one connection are
     * merged under that connection, and each connection receives a fresh LinkedHashSet copy. For
     * any other scope, the URLs already stored on the connections are left untouched.
     */
    protected final void saveConfiguration(BuildOperation lastBuildOp, BuildScope buildScope, BuildViewToggles viewToggles, MultiMap<Module, String> selectionUrls) {
        Project project = getProject();
        Iterator<Module> keyIterator;
        Module module;
        RaldeVoModuleFacetState facetState;
        RaldeVoConnection connection;
        Set<Map.Entry<RaldeVoConnection, Collection<String>>> entries;
        MultiMap<RaldeVoConnection, String> connectionSelectionUrlMap;
        
        connectionSelectionUrlMap = new LinkedSetBasedMultiMap<RaldeVoConnection, String>();

        keyIterator = selectionUrls.keySet().iterator();
        while(keyIterator.hasNext()) {
            module = keyIterator.next();
            if((connection = (facetState = RaldeVoModuleFacetState.get(module)) != null ? facetState.getConnection(project) : null) != null) {
                if(buildScope != null) connection.setLastBuildScope(buildScope.name());
                if(lastBuildOp != null && viewToggles != null) connection.setLastBuildViewToggles(lastBuildOp, viewToggles);
                if(BuildScope.CUSTOM == buildScope && selectionUrls != null) {
                    Collection<String> urls;
                    if(!ContainerUtil.isEmpty(urls = selectionUrls.get(module))) {
                        connectionSelectionUrlMap.putValues(connection, urls);
                    }
                }
            }
        }

        entries = connectionSelectionUrlMap.entrySet();
        Collection<String> selectionUrlCollection;
        for(Map.Entry<RaldeVoConnection, Collection<String>> entry : entries) {
            selectionUrlCollection = entry.getValue();
            if(ContainerUtil.isEmpty(selectionUrlCollection)) selectionUrlCollection = new LinkedHashSet<String>();
            entry.getKey().setLastCustomSelectionUrls(new LinkedHashSet<String>(selectionUrlCollection));
        }
    }
    
    /**
     * True only for the editor, project view and favorites popup places, compared by exact string;
     * any other place, including null, gives false.
     */
    public static boolean isPopupEvent(@Nullable String eventPlace) {
        return StringUtil.equals("EditorPopup", eventPlace)
            || StringUtil.equals("ProjectViewPopup", eventPlace)
            || StringUtil.equals("FavoritesPopup", eventPlace);
    }
}
