/*
 * Supplies the CSS files that IntelliJ's CSS resolution treats as in scope for an embedded-markup
 * file, either Visualforce or Lightning. getContextFiles joins three sources: standard stylesheets
 * loaded from classpath resources and stored once per project, the style file of the enclosing
 * Lightning bundle, and each resource the file includes. An included resource is either found in
 * the VFS or parsed from its supplied body into an in-memory CSS file. The joined list is cached
 * on the PSI file and recomputed when that file or one of its custom context files changes.
 */
package com.raldevo.intellij.completion;

import com.raldevo.css.SimpleCssUtil;
import com.raldevo.intellij.filetype.EmbeddedMarkupFileType;
import com.raldevo.intellij.filetype.LightningBundleContentType;
import com.raldevo.intellij.filetype.LightningFileType;
import com.raldevo.intellij.filetype.VisualforceFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.util.RaldeVoKeyUtil;
import com.raldevo.util.RaldeVoPlatformUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.css.CssStylesheet;
import com.intellij.psi.css.StylesheetFile;
import com.intellij.psi.css.resolve.CssInclusionContext;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupCssInclusionContext extends CssInclusionContext {

    /**
     * Per-project lists of standard stylesheets, filled lazily by the double-checked blocks below;
     * nothing in this class resets them, so once stored they are reused for the project's
     * lifetime.
     */
    private static final Key<List<PsiFile>> STANDARD_VISUALFORCE_CONTEXT_FILES_KEY = RaldeVoKeyUtil.<List<PsiFile>>createProjectKey("STANDARD_VISUALFORCE_CONTEXT_FILES_KEY");
    private static final Key<List<PsiFile>> STANDARD_LIGHTNING_CONTEXT_FILES_KEY = RaldeVoKeyUtil.<List<PsiFile>>createProjectKey("STANDARD_LIGHTNING_CONTEXT_FILES_KEY");

    @NotNull
    public PsiFile[] getContextFiles(@NotNull final PsiFile psiFile) {
        // Disabled product, community edition or a non-embedded-markup file all yield an empty
        // array, and this path caches nothing.
        if (!LicenseValidator.isProductEnabled() || RaldeVoPlatformUtil.isCommunityEdition() || !EmbeddedMarkupFileType.isInstance(psiFile)) {
            PsiFile[] psiFiles = PsiFile.EMPTY_ARRAY;
            return psiFiles;
        }

        final Project project = psiFile.getProject();
        // The lambda runs only when no valid cached list exists for this PSI file. Its result is
        // ordered as standard stylesheets, then the bundle style file, then included resources in
        // map iteration order.
        List<PsiFile> contextFiles =
                CachedValuesManager.getCachedValue(
                        psiFile,
                        () -> {
                            List<PsiFile> allContextFiles = new LinkedList<>();
                            ContainerUtil.addAllNotNull(allContextFiles, getStandardContextFiles(psiFile));

                            List<PsiFile> customContextFiles = new LinkedList<>();

                            VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(psiFile);

                            // add Lightning bundle CSS file
                            VirtualFile bundleDirectory = LightningBundleUtil.getLightningBundleDirectory(virtualFile);
                            // Files outside a Lightning bundle get a null directory, so
                            // Visualforce pages skip this step.
                            if (bundleDirectory != null) {
                                VirtualFile styleFile = LightningBundleUtil.getLightningBundleContentFile(bundleDirectory, LightningBundleContentType.STYLE);
                                if (styleFile != null) {
                                    PsiFile stylePsiFile = PsiManager.getInstance(project).findFile(styleFile);
                                    ContainerUtil.addIfNotNull(customContextFiles, stylePsiFile);
                                }
                            }

                            // Keys are resource URLs and values are optional body text, used only
                            // when the URL cannot be found in the VFS.
                            Map<String, String> includedResources = IncludedResourceManager.getInstance().getIncludedResources(psiFile, SimpleCssUtil.TAG_AND_ATTRIBUTE_NAMES);
                            for (Map.Entry<String, String> entry : includedResources.entrySet()) {
                                String includedResourceUrl = entry.getKey();
                                // replace "jar:file:/" with "jar://" so that the VFS can work with it
                                String includedFileUrl = includedResourceUrl.replace("jar:file:/", "jar://");
                                VirtualFile includedFile = VirtualFileManager.getInstance().findFileByUrl(includedFileUrl);
                                if (includedFile != null) {
                                    // add a custom file from the VFS
                                    PsiFile contextFile = PsiManager.getInstance(project).findFile(includedFile);
                                    ContainerUtil.addIfNotNull(customContextFiles, contextFile);
                                } else {
                                    // add a dummy file from the optional included resource body
                                    String includedResourceBody = entry.getValue();
                                    // An unresolved include with a null or empty body contributes
                                    // nothing.
                                    if (StringUtil.isNotEmpty(includedResourceBody)) {
                                        PsiFile contextFile = getDummyFile(project, includedFileUrl, includedResourceBody);
                                        ContainerUtil.addIfNotNull(customContextFiles, contextFile);
                                    }
                                }
                            }
                            ContainerUtil.addAllNotNull(allContextFiles, customContextFiles);

                            // Dependencies are the page itself plus its custom context files,
                            // including any in-memory ones; the standard files are left out
                            // because they live in the project-level lists. The extra slot is for
                            // psiFile.
                            List<PsiFile> dependencies = new ArrayList<>(customContextFiles.size() + 1);
                            ContainerUtil.addIfNotNull(dependencies, psiFile);
                            ContainerUtil.addAllNotNull(dependencies, customContextFiles);
                            return CachedValueProvider.Result.create(allContextFiles, ApexPsiUtil.getCacheDependencies(dependencies.toArray()));
                        });

        PsiFile[] files = contextFiles.toArray(new PsiFile[contextFiles.size()]);
        return files;
    }

    /**
     * Returns an in-memory CSS file built from fileBody, cached at project level under a key that
     * createProjectKey builds from the URL. trackValue false means the value itself is not treated
     * as a dependency.
     */
    @NotNull
    private PsiFile getDummyFile(@NotNull Project project, @NotNull String fileUrl, @NotNull String fileBody) {
        Key<CachedValue<PsiFile>> cacheKey = RaldeVoKeyUtil.createProjectKey(fileUrl);
        PsiFile cachedValue = CachedValuesManager.getManager(project).getCachedValue(project, cacheKey, () -> {
            IoFileModificationTracker dependency = null;
            // strip the jar URL prefix and the entry path to get the archive's file path
            String filePath = fileUrl.replaceFirst("^jar://(.*?)(?:![^!]*)?$", "$1");
            final File file = new File(filePath);
            // Only an existing archive on disk gets a tracker, so its modification time drives
            // invalidation; otherwise the result is created with no dependency objects.
            if (file.exists()) {
                dependency = new IoFileModificationTracker(file);
            }
            // For the example above this is "a.css". It names the in-memory file, whose text is
            // parsed with the CSS file type.
            String includeFilename = PathUtil.getFileName(fileUrl);
            PsiFile dummyFile = PsiFileFactory.getInstance(project).createFileFromText(
                    includeFilename,
                    SimpleCssUtil.getCssFileType(),
                    fileBody
            );
            return dependency != null
                    ? CachedValueProvider.Result.create(dummyFile, dependency)
                    : CachedValueProvider.Result.create(dummyFile);
        }, /* trackValue */ false);
        return cachedValue;
    }

    /**
     * Visualforce and Lightning files get their standard lists; any other embedded-markup type
     * gets an empty list.
     */
    @NotNull
    private static List<PsiFile> getStandardContextFiles(@NotNull final PsiFile psiFile) {
        List<PsiFile> standardContextFiles = new LinkedList<>();
        final Project project = psiFile.getProject();
        if (VisualforceFileType.isInstance(psiFile)) {
            ContainerUtil.addAllNotNull(standardContextFiles, getStandardVisualforceContextFiles(project, psiFile));
        } else if (LightningFileType.isInstance(psiFile)) {
            ContainerUtil.addAllNotNull(standardContextFiles, getStandardLightningContextFiles(project));
        }
        return standardContextFiles;
    }

    /**
     * Returns the project-cached base list. When the page uses an SLDS component, it instead
     * returns a new copy with slds.css appended, so the shared cached list is never changed.
     */
    @NotNull
    private static List<PsiFile> getStandardVisualforceContextFiles(@NotNull final Project project, @NotNull final PsiFile psiFile) {
        List<PsiFile> standardVisualforceContextFiles = project.getUserData(STANDARD_VISUALFORCE_CONTEXT_FILES_KEY);
        if (standardVisualforceContextFiles == null) {
            // The lock is class-wide, so first-time loading for both file kinds and all projects
            // is serialized. The second read inside it stops two threads from both loading and
            // storing.
            synchronized (EmbeddedMarkupCssInclusionContext.class) {
                standardVisualforceContextFiles = project.getUserData(STANDARD_VISUALFORCE_CONTEXT_FILES_KEY);
                if (standardVisualforceContextFiles == null) {
                    standardVisualforceContextFiles = getStandardContextFiles(project, SimpleCssUtil.VISUALFORCE_INCLUDES);
                    project.putUserData(STANDARD_VISUALFORCE_CONTEXT_FILES_KEY, standardVisualforceContextFiles);
                }
            }
        }

        // add slds stylesheet for SLDS components
        if (SimpleCssUtil.hasApexSldsComponent(psiFile)) {
            List<PsiFile> standardVisualforceContextFilesPlusSlds = new ArrayList<>(standardVisualforceContextFiles.size() + 1);
            ContainerUtil.addAllNotNull(standardVisualforceContextFilesPlusSlds, standardVisualforceContextFiles);
            // Unlike the base list, this resource is resolved again on every call that needs it.
            ContainerUtil.addAllNotNull(standardVisualforceContextFilesPlusSlds, getStandardContextFiles(project, new String[]{"/css/slds.css"}));
            standardVisualforceContextFiles = standardVisualforceContextFilesPlusSlds;
        }

        return standardVisualforceContextFiles;
    }

    @NotNull
    private static List<PsiFile> getStandardLightningContextFiles(@NotNull final Project project) {
        List<PsiFile> standardLightningContextFiles = project.getUserData(STANDARD_LIGHTNING_CONTEXT_FILES_KEY);
        if (standardLightningContextFiles == null) {
            // Same double-checked pattern as the Visualforce list. There is no per-page extra
            // here, so the cached list is returned as is.
            synchronized (EmbeddedMarkupCssInclusionContext.class) {
                standardLightningContextFiles = project.getUserData(STANDARD_LIGHTNING_CONTEXT_FILES_KEY);
                if (standardLightningContextFiles == null) {
                    standardLightningContextFiles = getStandardContextFiles(project, SimpleCssUtil.LIGHTNING_INCLUDES);
                    project.putUserData(STANDARD_LIGHTNING_CONTEXT_FILES_KEY, standardLightningContextFiles);
                }
            }
        }
        return standardLightningContextFiles;
    }

    /**
     * Resolves each classpath resource path against this class and converts the java.net.URL into
     * VFS URL form. Resources that are missing, not in the VFS or have no PSI file are skipped
     * silently, so the result may be shorter than includes.
     */
    @NotNull
    private static List<PsiFile> getStandardContextFiles(@NotNull final Project project, @NotNull String[] includes) {
        List<PsiFile> standardContextFiles = new LinkedList<>();
        for (String include : includes) {
            URL includeUrl = EmbeddedMarkupCssInclusionContext.class.getResource(include);
            if (includeUrl != null) {
                String includeFileUrl = VfsUtil.convertFromUrl(includeUrl);
                VirtualFile includeFile = VirtualFileManager.getInstance().findFileByUrl(includeFileUrl);
                if (includeFile != null) {
                    PsiFile contextFile = PsiManager.getInstance(project).findFile(includeFile);
                    ContainerUtil.addIfNotNull(standardContextFiles, contextFile);
                }
            }
        }
        return standardContextFiles;
    }

    @Nullable
    public CssStylesheet getStylesheet(@NotNull final PsiFile candidate) {
        // Only stylesheet PSI files yield a stylesheet; any other candidate gives null.
        return candidate instanceof StylesheetFile ? ((StylesheetFile) candidate).getStylesheet() : null;
    }

    /**
     * Uses the file's last-modified time as its modification count. File.lastModified returns 0
     * for a missing file, so deleting or touching the archive changes the count and invalidates
     * the cached in-memory file.
     */
    private static class IoFileModificationTracker implements ModificationTracker {

        private final File file;

        private IoFileModificationTracker(@NotNull File file) {
            this.file = file;
        }

        public long getModificationCount() {
            return file.lastModified();
        }
    }
}
