package com.raldevo.intellij.index;

import com.raldevo.RaldeVoConstants;
import com.raldevo.intellij.filetype.AnonymousApexFileType;
import com.raldevo.intellij.filetype.SoqlQueryFileType;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.sdktype.RaldeVoSdkType;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.util.RaldeVoKeyUtil;
import com.raldevo.intellij.util.RaldeVoProjectUtil;
import com.raldevo.intellij.util.RaldeVoUIUtil;
import com.intellij.ProjectTopics;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationManagerEx;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectManagerListener;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.roots.ModuleRootEvent;
import com.intellij.openapi.roots.ModuleRootListener;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.RootProvider;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.ID;
import com.intellij.util.messages.MessageBus;
import com.intellij.util.messages.MessageBusConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides utility methods for handling indices in the IDE.
 */
public class RaldeVoIndexUtil implements ProjectManagerListener, ModuleRootListener {

    private static final Logger LOG = Logger.getInstance(RaldeVoIndexUtil.class);

    /**
     * The single instance is created when the class loads and shared by all projects, so its
     * caches and listener connections are too.
     */
    private static final RaldeVoIndexUtil INSTANCE = new RaldeVoIndexUtil();

    private static final Key<Object> MODIFICATION_TRACKER_KEY = RaldeVoKeyUtil.createModuleKey("MODIFICATION_TRACKER");

    private final Map<Project, MessageBusConnection> messageBusConnections = new HashMap<Project, MessageBusConnection>();
    private final Map<String, Boolean> isSourceFileCache = new HashMap<String, Boolean>();
    private final Map<String, Boolean> isSdkFileCache = new HashMap<String, Boolean>();
    /**
     * Reads and writes of this flag happen only while holding this instance's lock.
     */
    private boolean initialized = false;
    private boolean rebuildingStubIndex = false;

    /**
     * Gets the singleton instance of {@code RaldeVoIndexUtil}.
     * 
     * @return The singleton instance of {@code RaldeVoIndexUtil}.
     */
    public static RaldeVoIndexUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Indicates whether the specified {@code PsiDirectory} is the root of source files for the {@code Module}
     * containing it.
     * 
     * @param directory The {@code PsiDirectory} to analyze.
     * @return True if the specified {@code PsiDirectory} is the root of source files for the {@code Module} containing
     *         it; otherwise, false.
     */
    public static boolean isSourceRoot(PsiDirectory directory) {
        Module module = ApexPsiUtil.findModuleForPsiElement(directory);
        if (module == null) {
            return false;
        }
        VirtualFile virtualDirectory = directory.getVirtualFile();
        // A directory with no virtual file, or outside every source root of its module, is not a
        // source root.
        return virtualDirectory != null && RaldeVoProjectUtil.getSourceRoots(module).contains(virtualDirectory);
    }

    /**
     * Indicates whether the specified {@code VirtualFile} is a source file or an SDK file if {@code includeSdkFiles}
     * is true;
     *
     * @param file The {@code VirtualFile} to analyze.
     * @param includeSdkFiles Indicator used to include SDK file.
     * @return True if the specified {@code VirtualFile} is a source file or an SDK file if {@code includeSdkFiles}
     *         is true; otherwise, false.
     */
    public boolean isSourceFile(@NotNull VirtualFile file, boolean includeSdkFiles) {
        // The SDK check runs only when the file is not a source file and includeSdkFiles is true.
        return isSourceFile(file) || (includeSdkFiles && isSdkFile(file));
    }

    /**
     * Indicates whether the specified {@code VirtualFile} is a source file.
     * 
     * @param file The {@code VirtualFile} to analyze.
     * @return True if the specified {@code VirtualFile} is a source file; otherwise, false.
     */
    private boolean isSourceFile(@NotNull VirtualFile file) {
        // Entries are keyed by file URL, so a file that no longer exists drops its entry and is
        // evaluated again below. Without this, a new file later created at the same URL would keep
        // the old answer.
        String cacheKey = file.getUrl();
        if (!file.exists()) {
            synchronized (this) {
                isSourceFileCache.remove(cacheKey);
            }
        }
        // Anonymous Apex and SOQL query files are never source files. They are rejected before the
        // cache is read, so they are never stored in it.
        if (AnonymousApexFileType.isInstance(file) || SoqlQueryFileType.isInstance(file)) {
            return false;
        }
        Boolean cachedResult = isSourceFileCache.get(cacheKey);
        if (cachedResult == null) {
            synchronized (this) { // check again
                cachedResult = isSourceFileCache.get(cacheKey);
                if (cachedResult == null) {
                    // This runs under the lock, so the project and root listeners are registered
                    // before the first result is cached. Those listeners are what clear the caches
                    // later.
                    initializeCacheIfNecessary();
                    searchSources: for (Project project : ProjectManager.getInstance().getOpenProjects()) {
                        for (Module module : ModuleManager.getInstance(project).getModules()) {
                            RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
                            // Modules without the facet state are skipped, so files under their
                            // roots are never treated as source files.
                            if (facetState == null) {
                                continue;
                            }
                            for (VirtualFile sourceRoot : RaldeVoProjectUtil.getSourceRoots(module)) {
                                // The strict check means a source root directory is not counted as
                                // its own source file; only files and folders below it match.
                                if (VfsUtil.isAncestor(sourceRoot, file, true)) {
                                    cachedResult = Boolean.TRUE;
                                    break searchSources;
                                }
                            }
                        }
                    }
                    // A file found under no open project's roots is cached as FALSE. That answer
                    // stays until clearCaches runs on a roots change or a project close.
                    if (cachedResult == null) {
                        cachedResult = Boolean.FALSE;
                    }
                    isSourceFileCache.put(cacheKey, cachedResult);
                }
            }
        }
        return cachedResult;
    }

    /**
     * Indicates whether the specified {@code VirtualFile} is a source file in one of the SDKs in the IDE.
     *
     * @param file The {@code VirtualFile} to analyze.
     * @return True if the specified {@code VirtualFile} is a source file in one of the SDKs in the IDE; otherwise,
     *         false.
     */
    private boolean isSdkFile(@NotNull VirtualFile file) {
        String cacheKey = file.getUrl();
        if (!file.exists()) {
            synchronized (this) {
                isSdkFileCache.remove(cacheKey);
            }
        }
        Boolean cachedResult = isSdkFileCache.get(cacheKey);
        if (cachedResult == null) {
            synchronized (this) { // check again
                cachedResult = isSdkFileCache.get(cacheKey);
                if (cachedResult == null) {
                    initializeCacheIfNecessary();
                    Project[] openProjects = ProjectManager.getInstance().getOpenProjects();
                    projectSearch: if (openProjects != null) {
                        for (Project project : openProjects) {
                            List<RaldeVoConnection> connections = RaldeVoConnectionLocator.getConnections(project);
                            if (!ContainerUtil.isEmpty(connections)) {
                                for (RaldeVoConnection connection : connections) {
                                    // An SDK is looked up per connection name, so every connection
                                    // of every open project is searched.
                                    Sdk sdk = RaldeVoSdkType.getSdk(project, connection.getConnectionName());
                                    if (sdk != null) {
                                        RootProvider rootProvider = sdk.getRootProvider();
                                        if (rootProvider != null) {
                                            VirtualFile[] sourcesRoot = rootProvider.getFiles(OrderRootType.SOURCES);
                                            if (sourcesRoot != null) {
                                                for (VirtualFile root : sourcesRoot) {
                                                    // The same strict ancestor rule applies here: an SDK
                                                    // source root is not itself an SDK file.
                                                    if (VfsUtil.isAncestor(root, file, true)) {
                                                        cachedResult = Boolean.TRUE;
                                                        break projectSearch;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (cachedResult == null) {
                        cachedResult = Boolean.FALSE;
                    }
                    isSdkFileCache.put(cacheKey, cachedResult);
                }
            }
        }
        return cachedResult;
    }

    /**
     * Initializes this {@code RaldeVoIndexUtil} to listen for specific changes if it is not already
     * initialized.
     */
    private void initializeCacheIfNecessary() {
        // Both callers hold this instance's lock, so listener registration runs at most once.
        if (!initialized) {
            ProjectManager projectManager = ProjectManager.getInstance();
            projectManager.addProjectManagerListener(this);
            Project[] projects = projectManager.getOpenProjects();
            if (projects != null) {
                for (Project project : projects) {
                    // The manager listener only hears about projects opened from now on, so
                    // projects that are already open are connected by hand.
                    projectOpened(project);
                }
            }
            initialized = true;
        }
    }

    /**
     * Adds a {@code MessageBusConnection} for the specified {@code Project} when the project opens.
     * 
     * @param project The newly opened {@code Project}.
     */
    @Override
    public synchronized void projectOpened(Project project) {
        MessageBus messageBus = project.getMessageBus();
        MessageBusConnection messageBusConnection = messageBus.connect();
        messageBusConnections.put(project, messageBusConnection);
        messageBusConnection.subscribe(ProjectTopics.PROJECT_ROOTS, this);
    }

    /**
     * Removes the message bus connection for the specified project, if present, to cleanup listening for updates. Also
     * clears any caches of files encountered for the project.
     */
    @Override
    public synchronized void projectClosed(Project project) {
        // A connection is removed only if one was stored for this project.
        MessageBusConnection messageBusConnection = messageBusConnections.get(project);
        if (messageBusConnection != null) {
            messageBusConnection.disconnect();
            messageBusConnections.remove(project);
        }
        RaldeVoKeyUtil.clearKeys(project, true);
        // Both caches are keyed by URL across all projects, so closing any project clears every
        // entry.
        clearCaches();
    }

    /**
     * Always returns true.
     */
    @Override
    public boolean canCloseProject(Project project) {
        return true;
    }

    /**
     * Does nothing.
     */
    @Override
    public void projectClosing(Project project) {}

    /**
     * Clears any caches of files encountered if any {@code ModuleRootEvent}s are received, as the files may need to be
     * reevaluated based on the updated project roots.
     */
    @Override
    public void rootsChanged(ModuleRootEvent event) {
        // New or removed roots can change either answer, so all cached results are dropped.
        clearCaches();
    }

    /**
     * Clears any caches of files encountered for the project and its modules as the files may need to be reevaluated.
     */
    private synchronized void clearCaches() {
        isSourceFileCache.clear();
        isSdkFileCache.clear();
    }

    /**
     * Does nothing.
     */
    @Override
    public void beforeRootsChange(ModuleRootEvent event) {}

    /**
     * Rebuilds any indices used by plugin classes in the IDE for the specified {@code Module}s.
     * 
     * @param modules The {@code Module}s for which indices should be rebuilt.
     */
    private void rebuildIndices(@NotNull List<Module> modules) {
        // Without modules neither the reindex request nor the filename index rebuild happens.
        if (ContainerUtil.isEmpty(modules)) {
            return;
        }
        requestReindex(modules);
        rebuildIndices();
    }

    /**
     * Requests the Intellij re-index source and SDK roots for the specified {@code Module}s.
     *
     * @param modules The {@code Module}s for which source and SDK roots should be re-indexed.
     */
    private void requestReindex(@NotNull List<Module> modules) {
        if (ContainerUtil.isEmpty(modules)) {
            return;
        }
        // The project is taken from the first module, so all modules are expected to belong to it.
        // The comparator is read inside a read action.
        Module module = (Module) ContainerUtil.getFirstItem(modules);
        final Project project = module != null ? module.getProject() : null;
        if (project != null) {
            // Sorting works on a copy, so the caller's list keeps its order; the ArrayList cast
            // below relies on this copy.
            modules = new ArrayList<Module>(modules);
            Computable<Comparator<Module>> action = new Computable<Comparator<Module>>() {
                @Override
                public Comparator<Module> compute() {
                    ModuleManager moduleManager = ModuleManager.getInstance(project);
                    Comparator<Module> comparator = moduleManager.moduleDependencyComparator();
                    return comparator;
                }
            };
            Comparator<Module> comparator = (Comparator<Module>) ApplicationManager.getApplication().runReadAction(
                    action);
            Collections.sort((ArrayList<Module>) modules, comparator);
        }
        // An SDK shared by several modules has its roots reindexed once. It is marked checked only
        // when it has a root provider.
        Set<String> sdksChecked = new HashSet<String>();
        for (Module iterModule : modules) {
            Sdk sdk = RaldeVoSdkType.getSdk(iterModule);
            if (sdk != null) {
                String sdkName = sdk.getName();
                if (!sdksChecked.contains(sdkName)) {
                    RootProvider rootProvider = sdk.getRootProvider();
                    if (rootProvider != null) {
                        VirtualFile[] sourceRoots = rootProvider.getFiles(OrderRootType.SOURCES);
                        if (sourceRoots != null) {
                            for (VirtualFile sourceRoot : sourceRoots) {
                                FileBasedIndex.getInstance().requestReindex(sourceRoot);
                            }
                        }
                        sdksChecked.add(sdkName);
                    }
                }
            }
            Collection<VirtualFile> sourceRoots = RaldeVoProjectUtil.getSourceRoots(iterModule);
            for (VirtualFile sourceRoot : sourceRoots) {
                FileBasedIndex.getInstance().requestReindex(sourceRoot);
            }
            // Bumping the tracker invalidates anything cached against getModificationTracker for
            // this module.
            updateModificationTracker(iterModule);
        }
    }

    /**
     * Gets the modification tracker for the specified {@code Module}.
     * 
     * @param module The {@code Module} for which to get the modification tracker.
     * @return The modification tracker for the specified {@code Module}.
     */
    public ModificationTracker getModificationTracker(@NotNull Module module) {
        // The tracker is created lazily and kept in the module's user data. A value of any other
        // type under the key is replaced by a new tracker.
        SimpleModificationTracker modificationTracker = null;
        Object value = module.getUserData(MODIFICATION_TRACKER_KEY);
        if (value instanceof SimpleModificationTracker) {
            modificationTracker = (SimpleModificationTracker) value;
        } else {
            modificationTracker = new SimpleModificationTracker();
            module.putUserData(MODIFICATION_TRACKER_KEY, modificationTracker);
        }
        return modificationTracker;
    }

    /**
     * Updates the specified {@code Module}'s modification tracker.
     * 
     * @param module The {@code Module} for which to update the modification tracker.
     */
    private void updateModificationTracker(@NotNull Module module) {
        ModificationTracker modificationTracker = getModificationTracker(module);
        if (modificationTracker instanceof SimpleModificationTracker) {
            ((SimpleModificationTracker) modificationTracker).incModificationCount();
        }
    }

    /**
     * Updates each of the modules in the project's modification tracker.
     *
     * @param project The {@code Project} in which to find all {@code Module}s to update.
     */
    private void updateModificationTrackers(@NotNull Project project) {
        Module[] modules = ModuleManager.getInstance(project).getModules();
        for (Module module : modules) {
            updateModificationTracker(module);
        }
    }
    
    /**
     * Schedules a rebuild of the case-insensitive filename index.
     */
    private void rebuildIndices() {
        ID<String, Void> indexId = CaseInsensitiveFilenameIndex.INDEX_ID;
        // The Throwable is only passed as the reason for the rebuild; it is not thrown.
        FileBasedIndex.getInstance().scheduleRebuild(indexId, new Throwable("Rebuilding " + indexId.toString()));
    }

    /**
     * Rebuilds caches and indices for the specified project.
     *
     * @param project which provides context for the rebuild process.
     */
    public void rebuildCachesAndIndices(@Nullable final Project project) {
        if (project == null) {
            return;
        }
        ModuleManager moduleManager = ModuleManager.getInstance(project);
        if (moduleManager == null) {
            return;
        }
        final Module[] modules = moduleManager.getModules();
        // A project with no modules gets no dialog and no reindex.
        if (modules == null || modules.length <= 0) {
            return;
        }
        // The dialog is shown later on the event dispatch thread rather than inside the caller.
        ApplicationManager.getApplication().invokeLater(new Runnable() {

            @Override
            public void run() {
                int result = Messages.showYesNoCancelDialog(
                        project,
                        "It is recommended that you reload the project or restart IDEA after rebuilding caches and indices."
                                + RaldeVoConstants.LINE_SEPARATOR + "Reload project or restart IDEA now?",
                        "Rebuild Caches and Indices", "Reload Project", "Restart IDEA", "Skip",
                        Messages.getQuestionIcon());

                // Reload the project or restart IDEA
                if (result == Messages.YES) {
                    requestReindex(Arrays.asList(modules));
                    // The reload waits until the project is in smart mode again, so it runs only
                    // after indexing finishes.
                    DumbService.getInstance(project).smartInvokeLater(new Runnable() {
                        @Override
                        public void run() {
                            RaldeVoUIUtil.closeDialogIfNecessary();
                            RaldeVoProjectUtil.reloadProject(project);
                        }
                    });
                } else if (result == Messages.NO) {
                    requestReindex(Arrays.asList(modules));
                    DumbService.getInstance(project).smartInvokeLater(new Runnable() {
                        @Override
                        public void run() {
                            // The restart is posted again with invokeLater, so it runs as a
                            // separate event after the smart-mode callback.
                            ApplicationManager.getApplication().invokeLater(new Runnable() {

                                @Override
                                public void run() {
                                    RaldeVoUIUtil.closeDialogIfNecessary();
                                    ApplicationManagerEx.getApplicationEx().restart(true);
                                }
                            });
                        }
                    });
                } else { // Skip
                    rebuildIndices(Arrays.asList(modules));
                }
            }
        });
    }

    /**
     * Rebuilds the stub index unless a rebuild is already in progress.
     */
    public void rebuildStubIndex(@NotNull final Project project, @NotNull Throwable t) {
        // A rebuild is in progress from the moment the flag is set until the project returns to
        // smart mode. Requests that arrive in that time are logged and dropped. The flag is
        // checked a second time under the lock so only one caller starts a rebuild.
        if (!rebuildingStubIndex) {
            synchronized (this) {
                if (!rebuildingStubIndex) {
                    LOG.info("Rebuilding the stub index due to exception: " + t.getMessage());
                    rebuildingStubIndex = true;
                    // Module trackers are bumped before the rebuild, so values cached against them
                    // are recomputed.
                    updateModificationTrackers(project);
                    StubIndex.getInstance().forceRebuild(t);
                    // The flag is cleared only after indexing ends and the project is back in
                    // smart mode, not when forceRebuild returns.
                    DumbService.getInstance(project).smartInvokeLater(new Runnable() {

                        @Override
                        public void run() {
                            synchronized (RaldeVoIndexUtil.this) {
                                LOG.info("Rebuild of stub index complete.");
                                rebuildingStubIndex = false;
                            }
                        }
                    });
                } else if (LOG.isDebugEnabled()) {
                    LOG.debug("Skipping stub index rebuild request because a request is already processing.");
                }
            }
        } else if (LOG.isDebugEnabled()) {
            LOG.debug("Skipping stub index rebuild request because a request is already processing.");
        }
    }
}
