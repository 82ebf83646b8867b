/*
 * Builds dependency arrays for CachedValueProvider results so that cached values expire when their
 * PSI, files, source roots or modules change. getCacheDependencies expands each argument into
 * trackers and then adds, once per module collected along the way, the modification tracker
 * IcIndexUtil gives for that module. createNullResult and createEmptyResult wrap those
 * dependencies around a null value or an empty reference array, also adding VirtualFileManager as
 * a dependency.
 */
package com.raldevo.intellij.util;

import com.raldevo.intellij.common.index.IcIndexUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.util.containers.ContainerUtil;

import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IcCacheUtil {
    static final Logger LOG = Logger.getInstance(IcCacheUtil.class);

    private IcCacheUtil() {
    }

    @NotNull
    public static Object[] getCacheDependencies(@Nullable Object... dependencies) {
        // The linked set removes duplicate dependencies while keeping the order they were added.
        Set cacheDependencies = new LinkedHashSet();
        if (dependencies != null) {
            // Modules are gathered separately, so a module reached through several elements adds
            // only one tracker at the end.
            Set modules = new HashSet();

            for (Object dependency : dependencies) {
                if (dependency instanceof PsiElement) {
                    PsiElement psiElement = (PsiElement) dependency;
                    // An invalid element gets no validity tracker, but its module and containing
                    // file are still looked up below.
                    if (!psiElement.isValid()) {
                        LOG.warn("Attempting to add an invalid element as a cache dependency: " + psiElement.getClass());
                    } else {
                        ContainerUtil.addIfNotNull(cacheDependencies, new ValidatingModificationTracker(psiElement));
                    }

                    ContainerUtil.addIfNotNull(modules, IcPsiUtil.findModuleForPsiElement(psiElement));
                    ContainerUtil.addIfNotNull(cacheDependencies, IcPsiUtil.getContainingFile(psiElement));
                } else if (dependency instanceof Module && dependencies.length == 1) {
                    // A lone module depends on its own and its dependencies' source roots
                    Module module = (Module) dependency;
                    Project project = module.getProject();
                    Set moduleWithAllDependencies = new LinkedHashSet();
                    ContainerUtil.addIfNotNull(moduleWithAllDependencies, module);
                    ContainerUtil.addAllNotNull(moduleWithAllDependencies, IcProjectUtil.getAllModuleDependencies(module));

                    for (Module moduleWithDependency : (Set<Module>) moduleWithAllDependencies) {
                        ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(moduleWithDependency);
                        // A missing root manager is treated as a module with no source roots.
                        VirtualFile[] sourceRoots = moduleRootManager != null ? moduleRootManager.getSourceRoots() : VirtualFile.EMPTY_ARRAY;

                        for (VirtualFile sourceRoot : sourceRoots) {
                            ContainerUtil.addIfNotNull(cacheDependencies, IcFileUtil.findDirectory(project, sourceRoot));
                        }

                        ContainerUtil.addIfNotNull(modules, moduleWithDependency);
                    }
                } else if (dependency instanceof Module) {
                    ContainerUtil.addIfNotNull(modules, (Module) dependency);
                } else {
                    // Anything else, such as files, trackers or VirtualFileManager, is passed
                    // through unchanged; null entries are skipped.
                    ContainerUtil.addIfNotNull(cacheDependencies, dependency);
                }
            }

            if (!ContainerUtil.isEmpty(modules)) {
                for (Module module : (Set<Module>) modules) {
                    ContainerUtil.addIfNotNull(cacheDependencies, IcIndexUtil.getInstance().getModificationTracker(module));
                }
            }
        }

        // A null or empty argument list yields an empty array.
        return cacheDependencies.toArray();
    }

    @NotNull
    public static <T> CachedValueProvider.Result<T> createNullResult(@Nullable Object... dependencies) {
        List dependenciesList = new LinkedList();
        if (dependencies != null) {
            ContainerUtil.addAllNotNull(dependenciesList, dependencies);
        }

        // Appended after the caller's dependencies, so a null result also expires when the virtual
        // file system changes.
        dependenciesList.add(VirtualFileManager.getInstance());
        CachedValueProvider.Result result = CachedValueProvider.Result.create((Object) null, getCacheDependencies(dependenciesList.toArray()));
        return result;
    }

    @NotNull
    public static CachedValueProvider.Result<PsiReference[]> createEmptyResult(@Nullable PsiElement psiElement) {
        // A null psiElement matches none of the branches in getCacheDependencies, so the result
        // then depends on VirtualFileManager alone.
        CachedValueProvider.Result result = CachedValueProvider.Result.create(PsiReference.EMPTY_ARRAY, getCacheDependencies(psiElement, VirtualFileManager.getInstance()));
        return result;
    }

    /**
     * Reports one count while the element is valid and that count plus one once it is invalid. A
     * value cached while the element was valid therefore sees a changed count and is recomputed.
     */
    static class ValidatingModificationTracker implements ModificationTracker {
        private final PsiElement element;
        /**
         * Taken from the wall clock in milliseconds, so trackers created at different moments
         * start from different counts.
         */
        private final long validModificationCount = generateModificationCount();
        private final long invalidModificationCount;
        /**
         * Ensures the invalidation is logged only once per tracker; the invalid count is returned
         * on every call.
         */
        private boolean reportedInvalid;

        ValidatingModificationTracker(@Nullable PsiElement element) {
            // For example, a tracker created at 1000 ms reports 1000 while the element is valid
            // and 1001 after it is invalid.
            this.invalidModificationCount = this.validModificationCount + 1L;
            this.reportedInvalid = false;
            this.element = element;
        }

        public long getModificationCount() {
            if (this.element != null && !this.element.isValid()) {
                if (!this.reportedInvalid) {
                    this.reportedInvalid = true;
                    if (IcCacheUtil.LOG.isDebugEnabled()) {
                        IcCacheUtil.LOG.debug("Cached PSI element became invalid. Forcing eviction of " + this.element.getClass() + ".");
                    }
                }

                return this.invalidModificationCount;
            } else {
                return this.validModificationCount;
            }
        }

        private static long generateModificationCount() {
            return (new Date()).getTime();
        }
    }
}
