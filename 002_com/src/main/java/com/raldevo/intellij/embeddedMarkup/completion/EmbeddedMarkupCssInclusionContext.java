/*
 * Supplies the extra CSS files that CSS resolution treats as context for an embedded markup or
 * Lightning Web Component file. getContextFiles checks licensing and edition first, then builds
 * one list in order: standard stylesheets bundled on the plugin's classpath, the bundle's own
 * style files, then the resources the file includes. Standard lists are built once per project and
 * kept in project user data. The per-file list is a cached value on the PSI file. Included
 * resources the VFS can't find become in-memory CSS files, cached on the project per URL.
 */
package com.raldevo.intellij.embeddedMarkup.completion;

import com.raldevo.intellij.aura.fileType.AuraBundleContentType;
import com.raldevo.intellij.aura.fileType.AuraFileType;
import com.raldevo.intellij.common.completion.IncludedResourceManager;
import com.raldevo.intellij.css.util.IcCssUtil;
import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupFileType;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.lwc.fileType.LightningWebComponentBundleContentType;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcKeyUtil;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.visualforce.fileType.VisualforceFileType;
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
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupCssInclusionContext extends CssInclusionContext {
  /**
   * Project user-data slot for the standard Visualforce stylesheet list, filled lazily by
   * getStandardVisualforceContextFiles.
   */
  private static final Key<List<PsiFile>> STANDARD_VISUALFORCE_CONTEXT_FILES_KEY = IcKeyUtil.createProjectKey(
      "STANDARD_VISUALFORCE_CONTEXT_FILES");
  /**
   * Project user-data slot for the standard list shared by Aura and LWC files, filled lazily by
   * getStandardAuraContextFiles.
   */
  private static final Key<List<PsiFile>> STANDARD_AURA_CONTEXT_FILES_KEY = IcKeyUtil.createProjectKey("STANDARD_AURA_CONTEXT_FILES");

  @Override
  @NotNull
  public PsiFile[] getContextFiles(@NotNull final PsiFile psiFile) {
    // Returns no context when the product isn't enabled or the IDE is a community edition, before
    // any file work or caching happens.
    if (!LicenseValidator.isProductEnabled() || IcPlatformUtil.isCommunityEdition()) {
      return PsiFile.EMPTY_ARRAY;
    }
    // Only embedded markup files and Lightning Web Component files get context; any other file
    // gets no extra stylesheets.
    if (!(EmbeddedMarkupFileType.isInstance(psiFile) || LightningWebComponentsUtil.isLightningWebComponent(psiFile))) {
      return PsiFile.EMPTY_ARRAY;
    }
    final Project project = psiFile.getProject();

    // The list is cached on the PSI file and rebuilt when the dependencies built at the end of the
    // lambda change. Standard files come first, then bundle styles, then includes.
    List<PsiFile> result = CachedValuesManager.getCachedValue(psiFile, () -> {
      final List<PsiFile> contextFiles = new LinkedList<>();
      // System library files
      ContainerUtil.addAllNotNull(contextFiles, getStandardContextFiles(psiFile));
      // includes
      final List<PsiFile> bundleFiles = new LinkedList<>();
      // When the file sits in a Lightning bundle directory, up to three style files are gathered:
      // the Aura style, the LWC style and the LWC scoped style.
      final VirtualFile bundleVirtualFile = LightningBundleUtil.getLightningBundleDirectory(project, IcPsiUtil.getVirtualFile(psiFile));
      if (bundleVirtualFile != null) {
        final VirtualFile styleFile = LightningBundleUtil.getLightningBundleContentFile(bundleVirtualFile, AuraBundleContentType.STYLE);
        if (styleFile != null) {
          ContainerUtil.addIfNotNull(bundleFiles, PsiManager.getInstance(project).findFile(styleFile));
        }
        final VirtualFile lwcStyleFile = LightningBundleUtil.getLightningBundleContentFile(
            bundleVirtualFile, LightningWebComponentBundleContentType.STYLE);
        // Different content types may resolve to the same VirtualFile, so a file already added is
        // skipped and each stylesheet appears in the list once.
        if (lwcStyleFile != null && !Objects.equals(lwcStyleFile, styleFile)) {
          ContainerUtil.addIfNotNull(bundleFiles, PsiManager.getInstance(project).findFile(lwcStyleFile));
        }
        final VirtualFile lwcScopedStyleFile = LightningBundleUtil.getLightningBundleContentFile(
            bundleVirtualFile, LightningWebComponentBundleContentType.SCOPED_STYLE);
        if (lwcScopedStyleFile != null && !Objects.equals(lwcScopedStyleFile, styleFile) && !Objects
            .equals(lwcScopedStyleFile, lwcStyleFile)) {
          ContainerUtil.addIfNotNull(bundleFiles, PsiManager.getInstance(project).findFile(lwcScopedStyleFile));

        }
      }
      // Entries are keyed by resource URL. The value is used as the stylesheet text only when the
      // URL can't be resolved.
      final Map<String, String> includes = IncludedResourceManager.getInstance().getIncludedResources(psiFile, IcCssUtil.TAG_AND_ATTRIBUTE_NAMES);
      for(Map.Entry<String, String> entry : includes.entrySet()) {
        final String resource = entry.getKey().replace("jar:file:/", "jar://");
        final VirtualFileManager virtualFileManager = VirtualFileManager.getInstance();
        final VirtualFile includedFile = virtualFileManager.findFileByUrl(resource);
        if (includedFile != null) {
          ContainerUtil.addIfNotNull(bundleFiles, PsiManager.getInstance(project).findFile(includedFile));
        } else {
          final String content = entry.getValue();
          if (StringUtil.isNotEmpty(content)) {
            ContainerUtil.addIfNotNull(bundleFiles, getDummyFile(project, resource, content));
          }
        }
      }
      ContainerUtil.addAllNotNull(contextFiles, bundleFiles);

      // Dependencies cover the file itself plus its bundle and included stylesheets, but not the
      // standard ones, which are held in project user data instead.
      final List<Object> cacheFiles = new ArrayList<>(bundleFiles.size() + 1);
      ContainerUtil.addIfNotNull(cacheFiles, psiFile);
      ContainerUtil.addAllNotNull(cacheFiles, bundleFiles);

      return CachedValueProvider.Result
          .create(contextFiles, IcCacheUtil.getCacheDependencies(cacheFiles.toArray()));
    });
    return result.toArray(new PsiFile[0]);
  }

  @NotNull
  private PsiFile getDummyFile(@NotNull final Project project, @NotNull final String fileUrl, @NotNull final String fileBody) {
    // The cache key is derived from the URL, so the in-memory file is cached on the project per
    // resource URL rather than per requesting file.
    final Key<PsiFile> key = IcKeyUtil.createProjectKey(fileUrl);

    return CachedValuesManager.getManager(project).getCachedValue(project, key, () -> {
      // is this file in jar?
      IoFileModificationTracker modificationTracker = null;
      final String filePath = fileUrl.replaceFirst("^jar://(.*?)(?:![^!]*)?$", "$1");
      final File ioFile = new File(filePath);
      // Only an existing disk file gets a tracker; otherwise the result is created without any
      // dependency.
      if (ioFile.exists()) {
        modificationTracker = new IoFileModificationTracker(ioFile);
      }

      final String fileName = PathUtil.getFileName(fileUrl);
      final PsiFileFactory fileFactory = PsiFileFactory.getInstance(project);
      final PsiFile psiFile =
          fileFactory.createFileFromText(fileName, IcCssUtil.getCssFileType(), fileBody);

      if (modificationTracker != null) {
        return CachedValueProvider.Result.create(psiFile, modificationTracker);
      }
      return CachedValueProvider.Result.create(psiFile);
    }, false);
  }

  @NotNull
  private static List<PsiFile> getStandardContextFiles(@NotNull final PsiFile psiFile) {
    final LinkedList<PsiFile> files = new LinkedList<>();
    final Project project = psiFile.getProject();
    // Visualforce is checked first. Aura and LWC files share one standard list, and any other
    // embedded markup file gets none.
    if (VisualforceFileType.isInstance(psiFile)) {
      ContainerUtil.addAllNotNull(files, getStandardVisualforceContextFiles(project, psiFile));
    } else if (AuraFileType.isInstance(psiFile) || LightningWebComponentsUtil.isLightningWebComponent(psiFile)) {
      ContainerUtil.addAllNotNull(files, getStandardAuraContextFiles(project));
    }

    return files;
  }

  @NotNull
  private static List<PsiFile> getStandardVisualforceContextFiles(@NotNull final Project project, @NotNull final PsiFile psiFile) {
    // Double-checked lookup: the unlocked read covers the common case, and the re-read under the
    // class lock keeps two threads from both building and storing the list for one project.
    List<PsiFile> visualforceContextFiles = project.getUserData(STANDARD_VISUALFORCE_CONTEXT_FILES_KEY);

    if (visualforceContextFiles == null) {
      synchronized (EmbeddedMarkupCssInclusionContext.class) {
        visualforceContextFiles = project.getUserData(STANDARD_VISUALFORCE_CONTEXT_FILES_KEY);
        if (visualforceContextFiles == null) {
          visualforceContextFiles = getStandardContextFiles(project, IcCssUtil.VISUALFORCE_INCLUDES);
          project.putUserData(STANDARD_VISUALFORCE_CONTEXT_FILES_KEY, visualforceContextFiles);
        }
      }
    }

    // Pages using the Apex SLDS component get /css/slds.css appended to a fresh copy, so the
    // shared per-project list is left as is. This extra lookup runs on every call.
    if (IcCssUtil.hasApexSldsComponent(psiFile)) {
      final ArrayList<PsiFile> psiFiles = new ArrayList<>(visualforceContextFiles.size() + 1);
      ContainerUtil.addAllNotNull(psiFiles, visualforceContextFiles);
      ContainerUtil.addAllNotNull(psiFiles, getStandardContextFiles(project, new String[] {"/css/slds.css"}));
      visualforceContextFiles = psiFiles;
    }

    return visualforceContextFiles;
  }

  @NotNull
  private static List<PsiFile> getStandardAuraContextFiles(@NotNull final Project project) {
    // Uses the same once-per-project lazy setup as the Visualforce list, with no per-file
    // additions.
    List<PsiFile> lightningContextFiles = project.getUserData(STANDARD_AURA_CONTEXT_FILES_KEY);

    if (lightningContextFiles == null) {
      synchronized (EmbeddedMarkupCssInclusionContext.class) {
        lightningContextFiles = project.getUserData(STANDARD_AURA_CONTEXT_FILES_KEY);
        if (lightningContextFiles == null) {
          lightningContextFiles = getStandardContextFiles(project, IcCssUtil.LIGHTNING_INCLUDES);
          project.putUserData(STANDARD_AURA_CONTEXT_FILES_KEY, lightningContextFiles);
        }
      }
    }

    return lightningContextFiles;
  }

  @NotNull
  private static List<PsiFile> getStandardContextFiles(@NotNull final Project project, @NotNull final String[] includes) {
    final List<PsiFile> standardContextFiles = new LinkedList<>();
    for(String resource : includes) {
      // Resources are looked up from the classpath root. Any resource, VirtualFile or PsiFile that
      // can't be found is skipped, so the result may be shorter than includes, or empty.
      final URL resourceUrl = EmbeddedMarkupCssInclusionContext.class.getResource(resource);
      if (resourceUrl != null) {
        final String url = VfsUtil.convertFromUrl(resourceUrl);
        final VirtualFileManager virtualFileManager = VirtualFileManager.getInstance();
        final VirtualFile virtualFile = virtualFileManager.findFileByUrl(url);
        if (virtualFile != null) {
          ContainerUtil.addIfNotNull(standardContextFiles, PsiManager.getInstance(project).findFile(virtualFile));
        }
      }
    }
    return standardContextFiles;
  }

  @Override
  @Nullable
  public CssStylesheet getStylesheet(@NotNull final PsiFile psiFile) {
    // Only stylesheet files yield a stylesheet; any other context file gives null.
    return psiFile instanceof StylesheetFile ? ((StylesheetFile) psiFile).getStylesheet() : null;
  }

  /**
   * Uses the disk file's last-modified time as the modification count, so changing the jar or file
   * invalidates the cached in-memory CSS. File.lastModified returns 0 for a missing file, so
   * deletion also counts as a change.
   */
  private static class IoFileModificationTracker implements ModificationTracker {
    private final File file;

    IoFileModificationTracker(@NotNull final File file) {
      this.file = file;
    }

    @Override
    public long getModificationCount() {
      return file.lastModified();
    }
  }
}
