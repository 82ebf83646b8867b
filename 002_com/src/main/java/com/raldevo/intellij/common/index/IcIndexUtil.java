/*
 * Singleton that answers whether a virtual file lies in a module source root or in SDK library
 * classes, and drives cache invalidation for a project. A reindex request bumps every module's
 * modification tracker and clears the project's keys. It then queues all SDK source roots and
 * module source roots for file-based reindexing, and schedules a stub-index rebuild for when the
 * project leaves dumb mode. Rebuild requests are deduplicated through a flag guarded by the
 * instance monitor. The constructor subscribes the singleton to project lifecycle events, so
 * closing a project clears its keys.
 */
package com.raldevo.intellij.common.index;

import com.raldevo.intellij.apex.fileType.AnonymousApexFileType;
import com.raldevo.intellij.apex.fileType.SoqlQueryFileType;
import com.raldevo.intellij.plugin.moduleType.validation.RaldeVoModuleValidator;
import com.raldevo.intellij.plugin.sdkType.RaldeVoSdkType;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcKeyUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.util.IcUiUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectManagerListener;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.RootProvider;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.messages.MessageBusConnection;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IcIndexUtil implements ProjectManagerListener {
    private static final Logger LOG = Logger.getInstance(IcIndexUtil.class);

    /**
     * Created once at class load, which also registers it as a project listener through the
     * private constructor.
     */
    private static final IcIndexUtil INSTANCE = new IcIndexUtil();
    /**
     * Per-module user-data key holding the tracker; the value is typed as Object, so
     * getModificationTracker checks its runtime type before use.
     */
    private static final Key<Object> MODIFICATION_TRACKER_KEY = IcKeyUtil.createModuleKey("MODIFICATION_TRACKER");
    /**
     * True while a stub rebuild is in flight; it is set and cleared under synchronized(this), and
     * read first without the lock as a fast path.
     */
    private boolean rebuildingStubIndex = false;

    private IcIndexUtil() {
        MessageBusConnection messageBusConnection = ApplicationManager.getApplication().getMessageBus().connect();
        // This subscription is what makes projectClosed run for every project the application
        // closes.
        messageBusConnection.subscribe(ProjectManager.TOPIC, this);
    }

    public static IcIndexUtil getInstance() {
        return INSTANCE;
    }

    public static boolean isSourceRoot(PsiDirectory directory) {
        // Finding the module touches PSI, so it runs inside a read action; a directory that
        // belongs to no module is never a source root.
        Module module = ApplicationManager.getApplication().runReadAction((Computable<Module>) () -> IcPsiUtil.findModuleForPsiElement(directory));
        if (null == module) {
            return false;
        }
        final VirtualFile virtualFile = directory.getVirtualFile();
        // Only an exact match counts, so a subdirectory of a source root returns false.
        return null != virtualFile && IcProjectUtil.getSourceRoots(module).contains(virtualFile);
    }

    /**
     * Determines if this file is contained within any module as a source root.
     *
     * @return if this file is contained within any module as a source root.
     */
    public boolean isSourceFile(@NotNull final VirtualFile file, boolean includeSdk) {
        // The SDK check scans every open project, so it runs only when the project-level check
        // fails and includeSdk is set.
        return isSourceFile(file) || (includeSdk && isSdkFile(file));
    }

    private boolean isSourceFile(@NotNull final VirtualFile file) {
        // Anonymous Apex and SOQL query files are excluded even when they sit under a source root.
        if (AnonymousApexFileType.isInstance(file) || SoqlQueryFileType.isInstance(file)) {
            return false;
        }
        Project project = IcFileUtil.findProjectForFile(file);
        // A file with no owning project, or outside every source root, yields null and therefore
        // false; a resource root is rejected as well.
        VirtualFile sourceRoot = project != null ? ApplicationManager.getApplication().runReadAction((Computable<VirtualFile>) () -> ProjectFileIndex.getInstance(project).getSourceRootForFile(file)) : null;
        return null != sourceRoot && !IcProjectUtil.isResourceRoot(sourceRoot);
    }

    /**
     * Determines if this file is contained in the library classes of any open projects.
     *
     * @return if this file is contained in the library classes of any open projects.
     */
    public boolean isSdkFile(@NotNull final VirtualFile file) {
        ProjectManager pm = ProjectManager.getInstance();
        // With no ProjectManager the loop runs over an empty array and the result is false.
        Project[] projects = pm != null ? pm.getOpenProjects() : new Project[0];
        for (Project project : projects) {
            // Each project is checked in its own read action, and the first match ends the scan.
            if (ApplicationManager.getApplication().runReadAction((Computable<Boolean>) () -> ProjectFileIndex.getInstance(project).isInLibraryClasses(file))) {
                return true;
            }
        }
        return false;
    }

    public void projectClosed(@NotNull Project project) {
        IcKeyUtil.clearKeys(project, true);
    }

    private void requestReindex(@NotNull Project project) {
        ModuleManager mm = ModuleManager.getInstance(project);
        Module[] modules = mm != null ? mm.getModules() : Module.EMPTY_ARRAY;
        // A project with no modules has nothing to reindex, so trackers and keys are left
        // untouched.
        if (ArrayUtil.isEmpty(modules)) {
            return;
        }

        List<Module> sortedModules = new ArrayList<>(modules.length);
        ContainerUtil.addAllNotNull(sortedModules, modules);
        // The LinkedHashSet below keeps roots in this module dependency order while dropping roots
        // that several modules share.
        sortedModules.sort(ApplicationManager.getApplication().runReadAction((Computable<Comparator<Module>>) () -> ModuleManager.getInstance(project).moduleDependencyComparator()));
        // Trackers are bumped and keys cleared before any reindex is queued, so cached values are
        // recomputed against the new index.
        updateModificationTrackers(project);
        IcKeyUtil.clearKeys(project, true);

        final Set<VirtualFile> roots = new LinkedHashSet<>();
        // Names of SDKs already collected, so modules sharing an SDK add its source roots once;
        // for three modules on one SDK, only the first adds them.
        Set<String> sdks = new HashSet<>();
        for (Module module : sortedModules) {
            Sdk sdk = RaldeVoSdkType.getSdk(module);
            if (null != sdk) {
                String sdkName = sdk.getName();
                if ( ! sdks.contains(sdkName)) {
                    RootProvider sdkSourceRoot = sdk.getRootProvider();
                    if (null != sdkSourceRoot) {
                        VirtualFile[] files = sdkSourceRoot.getFiles(OrderRootType.SOURCES);
                        if (null != files) {
                            ContainerUtil.addAllNotNull(roots, files);
                        }
                        // The name is recorded only when a root provider exists, so an SDK without
                        // one is looked at again for later modules.
                        sdks.add(sdkName);
                    }
                }
            }
            ContainerUtil.addAllNotNull(roots, IcProjectUtil.getSourceRoots(module));
        }

        ApplicationManager.getApplication().runReadAction(() -> {
            for (final VirtualFile vf : roots) {
                FileBasedIndex.getInstance().requestReindex(vf);
            }
        });

        // The stub rebuild waits until the project is in smart mode; the created exception only
        // supplies the log message and the argument that forceRebuild takes.
        DumbService.getInstance(project).smartInvokeLater(() -> rebuildStubIndex(project, new Exception("Rebuild stub index.")));
    }

    /**
     * Returns the modification tracker stored on the module, creating and storing one if none exists yet.
     *
     * @param module The module whose tracker is to be loaded.
     * @return The tracker that triggers the computed value to be recalculated on change.
     */
    public ModificationTracker getModificationTracker(@NotNull final Module module) {
        Object tracker = module.getUserData(MODIFICATION_TRACKER_KEY);
        // Any stored value that is not a SimpleModificationTracker, including null, is replaced by
        // a fresh tracker.
        if (tracker instanceof SimpleModificationTracker) {
            return (SimpleModificationTracker) tracker;
        }

        tracker = new SimpleModificationTracker();
        module.putUserData(MODIFICATION_TRACKER_KEY, tracker);
        return (SimpleModificationTracker) tracker;
    }

    /**
     * Increments the module's modification tracker so that the values depending on
     * {@link #getModificationTracker(Module)} are recalculated on next request.
     *
     * @param module The module whose tracker is to be incremented.
     */
    public void updateModificationTracker(@NotNull final Module module) {
        ModificationTracker modificationTracker = getModificationTracker(module);
        // getModificationTracker always returns a SimpleModificationTracker, so this branch always
        // increments the count.
        if (modificationTracker instanceof SimpleModificationTracker) {
            ((SimpleModificationTracker) modificationTracker).incModificationCount();
        }
    }

    private void updateModificationTrackers(@NotNull Project project) {
        Module[] modules = ModuleManager.getInstance(project).getModules();
        // Each module's count rises by one, invalidating values cached against any of them.
        for (final Module module : modules) {
            updateModificationTracker(module);
        }
    }

    public void rebuildCachesAndIndices(@Nullable Project project) {
        // A null project is ignored. Otherwise the reindex is requested first, and module
        // revalidation is queued for smart mode so that it runs after indexing ends.
        if (null != project) {
            IcUiUtil.closeDialogIfNecessary();
            requestReindex(project);
            DumbService.getInstance(project).smartInvokeLater(() -> RaldeVoModuleValidator.getInstance().revalidateAndNotify(project));
        }
    }

    public void rebuildStubIndex(@NotNull Project project, @NotNull final Throwable t) {
        // The unlocked read skips the lock when a rebuild is already running; the second read
        // inside the lock stops two threads that both passed the first check from starting two
        // rebuilds.
        if (!rebuildingStubIndex) {
            synchronized (this) {
                if (!rebuildingStubIndex) {
                    LOG.info("Rebuilding the stub index due to exception: " + t.getMessage());
                    rebuildingStubIndex = true;
                    // Trackers and keys are reset before the forced rebuild, mirroring
                    // requestReindex, so nothing computed from the old stubs survives.
                    updateModificationTrackers(project);
                    IcKeyUtil.clearKeys(project, true);
                    StubIndex.getInstance().forceRebuild(t);
                    // The flag is cleared only once the project is back in smart mode, so requests
                    // that arrive while the rebuild is indexing are dropped rather than queued.
                    DumbService.getInstance(project).smartInvokeLater(() -> {
                        synchronized (this) {
                            LOG.info("Rebuild of stub index complete.");
                            rebuildingStubIndex = false;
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
