/*
 * Widens the resolve scope of Lightning bundle files and Visualforce pages so that bundled
 * JavaScript resources can be resolved from them. Each kind of page gets its own list of resource
 * files, built lazily once per JVM under a class-level lock and then reused. No extra scope is
 * returned on Community edition or when the matching list is empty.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.filetype.LightningFileType;
import com.raldevo.intellij.filetype.VisualforceFileType;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.javascript.SimpleJavaScriptUtil;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.RaldeVoPlatformUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.ResolveScopeEnlarger;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SimpleJavaScriptResolveScopeEnlarger extends ResolveScopeEnlarger {

    /**
     * Null until first use, then holds every JavaScript file found under `/javascript/aura`.
     */
    private static volatile List<VirtualFile> LIGHTNING_INCLUDE_FILES = null;

    /**
     * Null until first use, then holds the resolvable files named in `VISUALFORCE_INCLUDES`.
     */
    private static volatile List<VirtualFile> VISUALFORCE_INCLUDE_FILES = null;

    @Override
    public @Nullable SearchScope getAdditionalResolveScope(@NotNull VirtualFile virtualFile, Project project) {
        // Returning null means no extra scope; it matches the indexed roots provider, which also
        // adds nothing on this edition.
        if (RaldeVoPlatformUtil.isCommunityEdition()) {
            return null;
        }

        // Bundle membership is checked first, so a file inside a Lightning bundle never reaches
        // the Visualforce branch. Within a bundle, only Lightning-type or JavaScript files get the
        // extra scope.
        if (LightningBundleUtil.isLightningBundleContent(virtualFile)) {
            if (LightningFileType.isInstance(virtualFile) || SimpleJavaScriptUtil.isJavaScriptFile(virtualFile)) {
                List<VirtualFile> lightningIncludeFiles = getLightningIncludeFiles();
                // An empty list yields null instead of a scope with no files.
                if (!ContainerUtil.isEmpty(lightningIncludeFiles)) {
                    return GlobalSearchScope.filesScope(project, lightningIncludeFiles);
                }
            }
        } else if (VisualforceFileType.isInstance(virtualFile)) {
            List<VirtualFile> visualforceIncludeFiles = getVisualforceIncludeFiles();
            if (!ContainerUtil.isEmpty(visualforceIncludeFiles)) {
                return GlobalSearchScope.filesScope(project, visualforceIncludeFiles);
            }
        }

        return null;
    }

    @NotNull
    private static List<VirtualFile> getLightningIncludeFiles() {
        // Double-checked: the field is re-tested inside the lock so that threads racing on first
        // use build the list only once.
        if (LIGHTNING_INCLUDE_FILES == null) {
            synchronized (SimpleJavaScriptResolveScopeEnlarger.class) {
                if (LIGHTNING_INCLUDE_FILES == null) {
                    // The capacity is only a sizing hint; the list is filled from a recursive walk
                    // of the aura directory, not from `LIGHTNING_INCLUDES`. Once assigned, the
                    // field is never rebuilt, so a missing directory leaves it empty for good.
                    LIGHTNING_INCLUDE_FILES = new ArrayList<>(SimpleJavaScriptUtil.LIGHTNING_INCLUDES.length);
                    URL url = SimpleJavaScriptResolveScopeEnlarger.class.getResource("/javascript/aura");
                    if (url != null) {
                        String urlString = VfsUtil.convertFromUrl(url);
                        VirtualFile root = VirtualFileManager.getInstance().findFileByUrl(urlString);
                        if (root != null) {
                            List<VirtualFile> lightningRuntimeFiles = ApexPsiUtil.collectChildrenRecursively(root);
                            for (VirtualFile lightningRuntimeFile : lightningRuntimeFiles) {
                                // Only JavaScript files from the walk are kept; other resources
                                // under the directory are skipped.
                                if (SimpleJavaScriptUtil.isJavaScriptFile(lightningRuntimeFile)) {
                                    LIGHTNING_INCLUDE_FILES.add(lightningRuntimeFile);
                                }
                            }
                        }
                    }
                }
            }
        }
        return LIGHTNING_INCLUDE_FILES;
    }

    @NotNull
    private static List<VirtualFile> getVisualforceIncludeFiles() {
        if (VISUALFORCE_INCLUDE_FILES == null) {
            synchronized (SimpleJavaScriptResolveScopeEnlarger.class) {
                if (VISUALFORCE_INCLUDE_FILES == null) {
                    // Same one-time build as above, but from the fixed resource paths.
                    // Unresolvable paths are dropped, and an empty result is still cached.
                    VISUALFORCE_INCLUDE_FILES = new ArrayList<>(SimpleJavaScriptUtil.VISUALFORCE_INCLUDES.length);
                    for (String include : SimpleJavaScriptUtil.VISUALFORCE_INCLUDES) {
                        URL url = SimpleJavaScriptResolveScopeEnlarger.class.getResource(include);
                        if (url != null) {
                            String urlString = VfsUtil.convertFromUrl(url);
                            VirtualFile virtualFile = VirtualFileManager.getInstance().findFileByUrl(urlString);
                            ContainerUtil.addIfNotNull(VISUALFORCE_INCLUDE_FILES, virtualFile);
                        }
                    }
                }
            }
        }
        return VISUALFORCE_INCLUDE_FILES;
    }

}
