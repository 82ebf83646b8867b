/*
 * Answers whether a file lies under a source root of a module with RaldeVo facet state, or under
 * the source roots of an SDK tied to a project connection, and caches each answer by file URL. The
 * first cache miss registers the shared instance as a project manager listener and subscribes it
 * to root changes in every open project; projects opened later are subscribed as they open. Any
 * root change or project close empties both caches, so later answers are recomputed from the
 * current roots. The class also queues reindexing of module and SDK sources, bumps per-module
 * modification trackers, and drives the rebuild dialog.
 */
package com.raldevo.intellij.index;

import com.raldevo.RaldeVoConstants;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.sdktype.RaldeVoSdkType;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoProjectSettings;
import com.raldevo.intellij.util.RaldeVoKeyUtil;
import com.raldevo.intellij.util.RaldeVoProjectUtil;
import com.raldevo.util.ContainerUtil;
import com.intellij.ProjectTopics;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationManagerEx;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectLocator;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectManagerListener;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.roots.ModuleRootEvent;
import com.intellij.openapi.roots.ModuleRootListener;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.RootProvider;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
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

public class RaldeVoIndexUtil implements ProjectManagerListener, ModuleRootListener {

    /**
     * The caches, listener subscriptions and initialized flag all live on this one instance, so
     * callers reach them through getInstance.
     */
    private final static RaldeVoIndexUtil INSTANCE = new RaldeVoIndexUtil();

    public static RaldeVoIndexUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Each module stores its IndexModificationTracker as user data under this key.
     */
    private final static Key<Object> MODIFICATION_TRACKER_KEY = RaldeVoKeyUtil.createModuleKey("MODIFICATION_TRACKER");

    /**
     * Returns true only when the directory is exactly one of its module's source roots, not a
     * folder below one. A missing module, root manager, root array or virtual file yields false.
     */
    public static boolean isSourceRoot(PsiDirectory directory) {
        Module module = ApexPsiUtil.findModuleForPsiElement(directory);

        if (module == null) {
            return false;
        }

        ModuleRootManager rootManager = ModuleRootManager.getInstance(module);

        if (rootManager == null) {
            return false;
        }

        VirtualFile[] sourceRoots = rootManager.getSourceRoots();

        if (sourceRoots == null) {
            return false;
        }

        VirtualFile virtualFile = directory.getVirtualFile();

        if (virtualFile == null) {
            return false;
        }

        for (VirtualFile sourceRoot : sourceRoots) {
            if (virtualFile.equals(sourceRoot)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The module source check runs first. The SDK check, which walks every open project's
     * connections, runs only when checkIsSdkFile is set and the first check failed.
     */
    public boolean isSourceFile(@NotNull VirtualFile file, boolean checkIsSdkFile) {
        if (isSourceFile(file)) {
            return true;
        }

        if (checkIsSdkFile && isSdkFile(file)) {
            return true;
        }

        return false;
    }

    /**
     * Answers are cached per URL. The lookup is repeated inside the lock so that two threads
     * missing at the same time compute the value only once.
     */
    private boolean isSourceFile(@NotNull VirtualFile file) {
        Boolean result;

        String fileUrl = file.getUrl();

        if ((result = isSourceFileCache.get(fileUrl)) == null) {
            synchronized (isSourceFileCache) {
                if ((result = isSourceFileCache.get(fileUrl)) == null) {
                    // Hooks up the listeners that clear this cache before the first value is
                    // stored.
                    initializeCacheIfNecessary();

                    // A file can belong to several projects, and a match in any one of them makes
                    // the result true.
                    Collection<Project> projects = ProjectLocator.getInstance().getProjectsForFile(file);

                    if (!ContainerUtil.isEmpty(projects)) {
                        for (Project project : projects) {
                            Module module;

                            if ((module = ModuleUtilCore.findModuleForFile(file, project)) != null) {
                                RaldeVoModuleFacetState facetState;

                                // Modules without RaldeVo facet state are skipped, so files in
                                // them are reported as non-source here.
                                if ((facetState = RaldeVoModuleFacetState.get(module)) != null) {
                                    ModuleRootManager rootManager;

                                    if ((rootManager = ModuleRootManager.getInstance(module)) != null) {
                                        VirtualFile[] sourceRoots;

                                        if ((sourceRoots = rootManager.getSourceRoots()) != null) {
                                            for (VirtualFile sourceRoot : sourceRoots) {
                                                // Ancestry is strict, so a source root itself is not
                                                // reported as a source file; only the files beneath
                                                // it are.
                                                if (VfsUtil.isAncestor(sourceRoot, file, true)) {
                                                    result = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // A file with no match or no owning project is cached as false rather than
                    // left absent, so the search is not repeated until the cache is cleared.
                    if (result == null) {
                        result = false;
                    }

                    isSourceFileCache.put(fileUrl, result);
                }
            }
        }

        return result;
    }

    /**
     * Uses the same cached, double-checked pattern as isSourceFile. The file is matched against
     * the SOURCES roots of the SDK named after each connection in every open project, whichever
     * project actually owns the file.
     */
    private boolean isSdkFile(@NotNull VirtualFile file) {
        Boolean result;

        String fileUrl = file.getUrl();

        if ((result = isSdkFileCache.get(fileUrl)) == null) {
            synchronized (isSdkFileCache) {
                if ((result = isSdkFileCache.get(fileUrl)) == null) {
                    initializeCacheIfNecessary();

                    Project[] projects;

                    if ((projects = ProjectManager.getInstance().getOpenProjects()) != null) {
                        for (Project project : projects) {
                            RaldeVoProjectSettings projectSettings;

                            if ((projectSettings = RaldeVoProjectSettings.getInstance(project)) != null) {
                                List<RaldeVoConnection> connections;

                                if (!ContainerUtil.isEmpty((connections = projectSettings.getConnections()))) {
                                    for (RaldeVoConnection connection : connections) {
                                        final Sdk sdk;

                                        // A connection with no SDK registered under its name is
                                        // skipped.
                                        if ((sdk = RaldeVoSdkType.getSdk(project, connection.getName())) != null) {
                                            RootProvider rootProvider;

                                            if ((rootProvider = sdk.getRootProvider()) != null) {
                                                VirtualFile[] sdkSourceRoots;

                                                if ((sdkSourceRoots = rootProvider.getFiles(OrderRootType.SOURCES)) != null) {
                                                    for (VirtualFile sdkSourceRoot : sdkSourceRoots) {
                                                        if (VfsUtil.isAncestor(sdkSourceRoot, file, true)) {
                                                            result = true;
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (result == null) {
                        result = false;
                    }

                    isSdkFileCache.put(fileUrl, result);
                }
            }
        }

        return result;
    }

    /**
     * Called while holding either cache's lock, and does its work only until the flag is set.
     * Projects that are already open are subscribed here because the listener only hears about
     * projects opened after registration. For example, with two projects open, both are connected
     * here, and a third gets its connection later through projectOpened.
     */
    private void initializeCacheIfNecessary() {
        if (!initialized) {
            ProjectManager projectManager;
            (projectManager = ProjectManager.getInstance()).addProjectManagerListener(this);

            Project[] projects;
            if ((projects = projectManager.getOpenProjects()) != null) {
                for (Project project : projects) {
                    projectOpened(project);
                }
            }

            // The flag is set only after subscribing, so a later miss does not register the
            // listener a second time.
            initialized = true;
        }
    }

    @Override
    public void projectOpened(Project project) {
        // The map ties each project to its own bus connection, so projectClosed can disconnect
        // exactly that subscription.
        synchronized (messageBusConnections) {
            MessageBus messageBus = project.getMessageBus();
            MessageBusConnection messageBusConnection = messageBus.connect();
            messageBusConnections.put(project, messageBusConnection);
            messageBusConnection.subscribe(ProjectTopics.PROJECT_ROOTS, this);
        }
    }

    @Override
    public void projectClosed(Project project) {
        synchronized (messageBusConnections) {
            MessageBusConnection messageBusConnection;

            if ((messageBusConnection = messageBusConnections.get(project)) != null) {
                messageBusConnection.disconnect();
                messageBusConnections.remove(project);
            }
        }

        // Both caches are shared across projects, so closing one project empties the cached
        // answers for every project.
        RaldeVoKeyUtil.clearKeys(project, true);
        clearCaches();
    }

    @Override
    public boolean canCloseProject(Project project) {
        return true;
    }

    @Override
    public void projectClosing(Project project) {
        // no-op
    }

    @Override
    public void rootsChanged(ModuleRootEvent event) {
        // A root change in any subscribed project empties both caches, because cached answers may
        // depend on the old roots.
        clearCaches();
    }

    private void clearCaches() {
        synchronized (isSourceFileCache) {
            isSourceFileCache.clear();
        }

        synchronized (isSdkFileCache) {
            isSdkFileCache.clear();
        }
    }

    @Override
    public void beforeRootsChange(ModuleRootEvent event) {
        // no-op
    }

    /**
     * Queues reindexing of the modules' sources first, then schedules a full rebuild of the
     * case-insensitive filename index. An empty list does nothing.
     */
    public void rebuildIndices(@NotNull final List<Module> modules) {
        if (ContainerUtil.isEmpty(modules)) {
            return;
        }

        requestReindex(modules);
        rebuildIndices();
    }

    /**
     * Modules are taken in dependency order, using the comparator of the first module's project,
     * which is built inside a read action. Each SDK's source roots are queued once per call,
     * however many modules use that SDK, followed by each module's own source roots, and each
     * module's tracker is bumped. For example, modules A and B on the same SDK S queue S's roots
     * once and A's and B's roots once each, and each tracker rises by one.
     */
    public void requestReindex(@NotNull List<Module> modules) {
        if (ContainerUtil.isEmpty(modules)) {
            return;
        }

        final Module firstModule;
        final Project project;

        if ((project = (firstModule = ContainerUtil.getFirstItem(modules)) != null ? firstModule.getProject() : null) != null) {
            // The list is copied and sorted, so the caller's list keeps its order.
            List<Module> sortedModules = new ArrayList<>(modules);

            Collections.sort(sortedModules, ApplicationManager.getApplication().runReadAction(new Computable<Comparator<Module>>() {
                @Override
                public Comparator<Module> compute() {
                    return ModuleManager.getInstance(project).moduleDependencyComparator();
                }
            }));

            modules = sortedModules;
        }

        Set<String> sdkNames = new HashSet<>();

        for (Module module : modules) {
            Sdk sdk;

            if ((sdk = RaldeVoSdkType.getSdk(module)) != null) {
                String sdkName = sdk.getName();

                if (!sdkNames.contains(sdkName)) {
                    RootProvider rootProvider;

                    if ((rootProvider = sdk.getRootProvider()) != null) {
                        VirtualFile[] sdkSourceRoots;

                        if ((sdkSourceRoots = rootProvider.getFiles(OrderRootType.SOURCES)) != null) {
                            for (VirtualFile sdkSourceRoot : sdkSourceRoots) {
                                FileBasedIndex.getInstance().requestReindex(sdkSourceRoot);
                            }
                        }

                        // The name is recorded only when a root provider exists, so an SDK without
                        // one is checked again for later modules.
                        sdkNames.add(sdkName);
                    }
                }
            }

            ModuleRootManager rootManager;

            if ((rootManager = ModuleRootManager.getInstance(module)) != null) {
                VirtualFile[] sourceRoots;

                if ((sourceRoots = rootManager.getSourceRoots()) != null) {
                    for (VirtualFile sourceRoot : sourceRoots) {
                        FileBasedIndex.getInstance().requestReindex(sourceRoot);
                    }
                }
            }

            // The bump comes after the roots are queued, so anyone comparing counts sees a change
            // for this module.
            updateModificationTracker(module);
        }
    }

    /**
     * Returns the module's tracker, creating and storing a new one if none is stored yet or if the
     * slot holds some other type. A new tracker starts at zero.
     */
    public IndexModificationTracker getModificationTracker(@NotNull Module module) {
        Object object;
        IndexModificationTracker indexModificationTracker;

        if ((object = module.getUserData(MODIFICATION_TRACKER_KEY)) instanceof IndexModificationTracker) {
            indexModificationTracker = (IndexModificationTracker) object;
        } else {
            indexModificationTracker = new IndexModificationTracker();
            module.putUserData(MODIFICATION_TRACKER_KEY, indexModificationTracker);
        }

        return indexModificationTracker;
    }

    private void updateModificationTracker(@NotNull Module module) {
        IndexModificationTracker indexModificationTracker;

        (indexModificationTracker = getModificationTracker(module)).incModificationCount();
    }

    /**
     * The Throwable only carries a message describing the rebuild request; it is passed to the
     * index and never thrown.
     */
    private void rebuildIndices() {
        ID<?, ?> indexId = CaseInsensitiveFilenameIndex.INDEX_ID;
        FileBasedIndex.getInstance().scheduleRebuild(indexId, new Throwable("Rebuilding " + indexId.toString()));
    }

    /**
     * Does nothing for a null project or a project without modules. Otherwise the dialog runs
     * later on the event thread. Reopen and Restart queue reindexing, then use smartInvokeLater to
     * wait until indexing finishes before reopening or restarting. Any other answer, including
     * Skip, reindexes and schedules the filename index rebuild without a restart.
     */
    public void rebuildCachesAndIndices(@Nullable final Project project) {
        final ModuleManager moduleManager;
        final Module[] modules;

        if (project != null) {
            if ((moduleManager = ModuleManager.getInstance(project)) != null) {
                if ((modules = moduleManager.getModules()) != null && modules.length > 0) {
                    ApplicationManager.getApplication().invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            int result;

                            if ((result = Messages.showYesNoCancelDialog(project,
                                    "It is recommended that you reopen the project or restart IDEA after rebuilding caches and indices." + RaldeVoConstants.LINE_SEPARATOR +
                                            "Reopen project or restart IDEA now?",
                                    "Rebuild Caches and Indices",
                                    "Reopen Project",
                                    "Restart IDEA",
                                    "Skip",
                                    Messages.getQuestionIcon())) == Messages.YES) {
                                requestReindex(Arrays.asList(modules));
                                DumbService.getInstance(project).smartInvokeLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        RaldeVoProjectUtil.closeAndReopenProject(project);
                                    }
                                });
                            } else if (result == Messages.NO) {
                                requestReindex(Arrays.asList(modules));
                                DumbService.getInstance(project).smartInvokeLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The restart is posted as a further event rather than run
                                        // directly inside the smart-mode callback.
                                        ApplicationManager.getApplication().invokeLater(new Runnable() {
                                            @Override
                                            public void run() {
                                                ApplicationManagerEx.getApplicationEx().restart(true);
                                            }
                                        });
                                    }
                                });
                            } else {
                                rebuildIndices(Arrays.asList(modules));
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Set once the listeners are registered and never reset, so clearing the caches does not
     * re-subscribe.
     */
    private boolean initialized = false;

    /**
     * Guarded by synchronizing on the map itself. It holds one entry per subscribed project, and
     * the entry is removed when that project closes.
     */
    private final Map<Project, MessageBusConnection> messageBusConnections = new HashMap<>();

    /**
     * Maps a file URL to its cached answer. This map and isSdkFileCache are each guarded by
     * synchronizing on the map itself and are emptied together by clearCaches.
     */
    private final Map<String, Boolean> isSourceFileCache = new HashMap<>();

    private final Map<String, Boolean> isSdkFileCache = new HashMap<>();
}
