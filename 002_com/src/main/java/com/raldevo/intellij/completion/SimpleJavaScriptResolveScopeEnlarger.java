/*
 * For a Lightning bundle's component or JavaScript file, or for a Visualforce file, returns a
 * scope made of the matching bundled include files; in every other case it returns null. Both
 * include lists are built lazily on first request, using double-checked locking on the class. They
 * are then cached in static fields that all projects share. Lightning includes are the JavaScript
 * files found by walking the /javascript/aura resource tree. Visualforce includes are the
 * individual resource paths listed in the shared Visualforce include array.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.filetype.LightningFileType;
import com.raldevo.intellij.filetype.VisualforceFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.javascript.SimpleJavaScriptUtil;
import com.raldevo.util.RaldeVoPlatformUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.ResolveScopeEnlarger;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.containers.ContainerUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/*
 * Adds the bundled JavaScript include files to the resolve scope of Lightning bundle content and Visualforce files.
 */
public class SimpleJavaScriptResolveScopeEnlarger extends ResolveScopeEnlarger {

    /**
     * Null until first built; after that it holds the cached list, possibly empty, which is never
     * rebuilt. It is volatile so a thread reading outside the lock sees a fully assigned list.
     */
    private static volatile List<VirtualFile> LIGHTNING_INCLUDE_FILES = null;
    /**
     * Follows the same caching rules as the Lightning list, for Visualforce include files.
     */
    private static volatile List<VirtualFile> VISUALFORCE_INCLUDE_FILES = null;

    @Override
    @Nullable
    public SearchScope getAdditionalResolveScope(@NotNull final VirtualFile virtualFile, final Project project) {
        // A disabled product or Community Edition gets no extra scope.
        if (LicenseValidator.isProductEnabled() && !RaldeVoPlatformUtil.isCommunityEdition()) {
            // Bundle content is checked first. A bundle file that is neither a Lightning file nor
            // JavaScript returns null and is never tested as Visualforce.
            if (LightningBundleUtil.isLightningBundleContent(virtualFile)) {
                if (LightningFileType.isInstance(virtualFile) || SimpleJavaScriptUtil.isJavaScriptFile(virtualFile)) {
                    final List<VirtualFile> includeFiles = getLightningIncludeFiles();
                    // An empty include list returns null, the same result as when no scope
                    // applies.
                    if (!ContainerUtil.isEmpty(includeFiles)) {
                        return GlobalSearchScope.filesScope(project, includeFiles);
                    }
                }
            } else if (VisualforceFileType.isInstance(virtualFile)) {
                final List<VirtualFile> includeFiles = getVisualforceIncludeFiles();
                if (!ContainerUtil.isEmpty(includeFiles)) {
                    return GlobalSearchScope.filesScope(project, includeFiles);
                }
            }
        }
        return null;
    }

    /**
     * Builds the Lightning list once. A missing resource or directory leaves the list empty, and
     * that empty list stays cached, so later calls do not retry.
     */
    @NotNull
    private static List<VirtualFile> getLightningIncludeFiles() {
        // The unlocked first check keeps the cached path free of synchronization. The second check
        // under the lock stops two threads from both building the list.
        if (LIGHTNING_INCLUDE_FILES == null) {
            synchronized (SimpleJavaScriptResolveScopeEnlarger.class) {
                if (LIGHTNING_INCLUDE_FILES == null) {
                    // Fill a local list first so other threads never see a partially filled one
                    final List<VirtualFile> lightningIncludeFiles = new ArrayList<>(SimpleJavaScriptUtil.LIGHTNING_INCLUDES.length);
                    final URL auraIncludesUrl = SimpleJavaScriptResolveScopeEnlarger.class.getResource("/javascript/aura");
                    if (auraIncludesUrl != null) {
                        final String auraIncludesFileUrl = VfsUtil.convertFromUrl(auraIncludesUrl);
                        final VirtualFile auraIncludesDir = VirtualFileManager.getInstance().findFileByUrl(auraIncludesFileUrl);
                        if (auraIncludesDir != null) {
                            // Walks the whole tree under the directory; only entries that pass the
                            // JavaScript file check are kept.
                            final List<VirtualFile> virtualFiles = VfsUtil.collectChildrenRecursively(auraIncludesDir);
                            for (VirtualFile virtualFile : virtualFiles) {
                                if (SimpleJavaScriptUtil.isJavaScriptFile(virtualFile)) {
                                    lightningIncludeFiles.add(virtualFile);
                                }
                            }
                        }
                    }
                    // The list is published only after it is filled, and the volatile field makes
                    // that assignment visible to other threads.
                    LIGHTNING_INCLUDE_FILES = lightningIncludeFiles;
                }
            }
        }
        return LIGHTNING_INCLUDE_FILES;
    }

    /**
     * Uses the same lazy, build-once pattern as the Lightning list, but resolves each listed path
     * separately instead of walking a directory.
     */
    @NotNull
    private static List<VirtualFile> getVisualforceIncludeFiles() {
        if (VISUALFORCE_INCLUDE_FILES == null) {
            synchronized (SimpleJavaScriptResolveScopeEnlarger.class) {
                if (VISUALFORCE_INCLUDE_FILES == null) {
                    // Fill a local list first so other threads never see a partially filled one
                    final List<VirtualFile> visualforceIncludeFiles = new ArrayList<>(SimpleJavaScriptUtil.VISUALFORCE_INCLUDES.length);
                    for (String include : SimpleJavaScriptUtil.VISUALFORCE_INCLUDES) {
                        final URL includeUrl = SimpleJavaScriptResolveScopeEnlarger.class.getResource(include);
                        if (includeUrl != null) {
                            final String includeFileUrl = VfsUtil.convertFromUrl(includeUrl);
                            final VirtualFile matchedVirtualFile = VirtualFileManager.getInstance().findFileByUrl(includeFileUrl);
                            // Unresolved paths are skipped, so the list may hold fewer entries
                            // than the array.
                            ContainerUtil.addIfNotNull(visualforceIncludeFiles, matchedVirtualFile);
                        }
                    }
                    VISUALFORCE_INCLUDE_FILES = visualforceIncludeFiles;
                }
            }
        }
        return VISUALFORCE_INCLUDE_FILES;
    }
}
