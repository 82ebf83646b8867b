/*
 * Finds Lightning (Aura) bundle directories and their files in the virtual file system, and
 * rewrites deploy failures so they point at local files. A bundle directory is a directory whose
 * parent is named "aura", compared case-insensitively. getLightningBundleDirectory walks up from
 * any file to find it, and the content, markup and controller lookups all start from its result.
 * Markup lookup tries content types in a fixed order, and controller classes are read from the
 * markup file's PSI. adaptLightningFailure parses the failure text with LightningDeployResult,
 * searches the filename index under a read action, and writes the file name, position and message
 * back into the DeployMessage.
 */
package com.raldevo.intellij.lightning;

import com.raldevo.intellij.completion.EmbeddedMarkupUtil;
import com.raldevo.intellij.filetype.LightningBundleContentType;
import com.raldevo.intellij.filetype.MetaXmlFileType;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.tooling.DeployMessage;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LightningBundleUtil {
  private static final Logger LOG = Logger.getInstance(LightningBundleUtil.class);

  /**
   * Compared case-insensitively everywhere, so a directory named "Aura" also marks its children as
   * bundles.
   */
  public static final String AURA_DIRECTORY_NAME = "aura";

  public static final String SVG_EXTENSION = "svg";

  public static final String AURA_COMPONENT_TAG_NAME = "aura:component";
  public static final String AURA_ATTRIBUTE_TAG_NAME = "aura:attribute";
  public static final String AURA_ITERATION_TAG_NAME = "aura:iteration";
  public static final String AURA_ID_ATTRIBUTE_NAME = "aura:id";

  private LightningBundleUtil() {
  }

  /**
   * Returns the file itself when it already is a bundle directory; otherwise returns the first
   * ancestor whose own parent is named aura. For src/aura/myCmp/sub/x.js the ancestor sub is
   * skipped because its parent is myCmp, and myCmp is returned. A file lying directly in aura, or
   * outside any aura directory, yields null.
   */
  @Nullable
  public static VirtualFile getLightningBundleDirectory(@Nullable VirtualFile virtualFile) {
    if (virtualFile != null) {
      if (isLightningDirectory(virtualFile)) {
        return virtualFile;
      }
      VirtualFile ancestorDirectory = virtualFile.getParent();
      while (ancestorDirectory != null) {
        VirtualFile ancestorParentDirectory = ancestorDirectory.getParent();
        if (ancestorParentDirectory != null
            && StringUtil.equalsIgnoreCase(LightningBundleUtil.AURA_DIRECTORY_NAME, ancestorParentDirectory.getName())) {
          return ancestorDirectory;
        }
        ancestorDirectory = ancestorDirectory.getParent();
      }
    }
    return null;
  }

  /**
   * Only directories qualify, so a plain file whose parent is aura is not a bundle directory.
   */
  public static boolean isLightningDirectory(@Nullable VirtualFile virtualFile) {
    if (virtualFile == null) {
      return false;
    }
    if (!virtualFile.isDirectory()) {
      return false;
    }
    VirtualFile parentDirectory = virtualFile.getParent();
    return parentDirectory != null && StringUtil.equalsIgnoreCase(AURA_DIRECTORY_NAME, parentDirectory.getName());
  }

  public static boolean isLightningBundleContent(@Nullable VirtualFile virtualFile) {
    return virtualFile != null && getLightningBundleDirectory(virtualFile) != null;
  }

  /**
   * Collects every non-directory file at any depth under the bundle directory, leaving out files
   * that MetaXmlFileType reports as supporting meta XML. The result is an unordered HashSet, and
   * it is empty rather than null when the input is null or has no bundle.
   */
  @NotNull
  public static Collection<VirtualFile> getLightningBundleContents(@Nullable VirtualFile virtualFile) {
    Set<VirtualFile> lightningBundleContents = new HashSet<VirtualFile>();
    if (virtualFile != null) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("Looking for Lightning bundle directory for file " + virtualFile.getPath() + ".");
      }
      VirtualFile bundleDirectory = getLightningBundleDirectory(virtualFile);
      if (bundleDirectory != null) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("  Lightning bundle directory is " + bundleDirectory.getPath() + ". Enumerating contents.");
        }
        List<VirtualFile> children = VfsUtil.collectChildrenRecursively(bundleDirectory);
        if (!ContainerUtil.isEmpty(children)) {
          for (VirtualFile child : children) {
            // Directories are dropped here, so only plain files reach the set.
            if (!child.isDirectory() && !MetaXmlFileType.isSupportingMetaXmlFile(child)) {
              if (LOG.isDebugEnabled()) {
                LOG.debug("  Adding bundle content file " + child.getPath() + ".");
              }
              lightningBundleContents.add(child);
            }
          }
        } else {
          if (LOG.isDebugEnabled()) {
            LOG.debug("  No contents found.");
          }
        }
      } else {
        if (LOG.isDebugEnabled()) {
          LOG.debug("  No bundle directory found.");
        }
      }
    }
    return lightningBundleContents;
  }

  /**
   * Matches the extension, without its dot, case-insensitively against the files from
   * getLightningBundleContents. Because those come from a HashSet, when several files share an
   * extension, such as two js files, which one is returned depends on set iteration order.
   */
  @Nullable
  public static VirtualFile getLightningBundleContent(@Nullable VirtualFile virtualFile, @Nullable String extension) {
    if (virtualFile != null && extension != null) {
      Collection<VirtualFile> contentFiles = getLightningBundleContents(virtualFile);
      for (VirtualFile contentFile : contentFiles) {
        if (StringUtil.equalsIgnoreCase(extension, contentFile.getExtension())) {
          return contentFile;
        }
      }
    }
    return null;
  }

  /**
   * True when any file at any depth of the bundle has the app extension, so every file of an
   * application bundle, not just the .app itself, counts as app content.
   */
  public static boolean isLightningAppContent(@Nullable VirtualFile virtualFile) {
    if (virtualFile != null) {
      VirtualFile bundleDirectory = getLightningBundleDirectory(virtualFile);
      if (bundleDirectory != null) {
        List<VirtualFile> childFiles = VfsUtil.collectChildrenRecursively(bundleDirectory);
        for (VirtualFile childFile : childFiles) {
          String extension = childFile.getExtension();
          if (StringUtil.equalsIgnoreCase("app", extension)) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Builds the expected name as bundle name + type suffix + "." + type extension and compares it
   * case-insensitively with the direct children only. For example, bundle myCmp with a suffix of
   * Controller and an extension of js would look for myCmpController.js; nested files are never
   * found here.
   */
  @Nullable
  public static VirtualFile getLightningBundleContentFile(@Nullable VirtualFile bundleDirectory, @Nullable LightningBundleContentType bundleContentType) {
    VirtualFile bundleContentFile = null;
    if (bundleDirectory != null && bundleContentType != null) {
      String bundleName = bundleDirectory.getName();
      if (StringUtil.isNotEmpty(bundleName)) {
        VirtualFile[] bundleContentFiles = bundleDirectory.getChildren();
        if (bundleContentFiles != null) {
          String controllerFilename = bundleName + bundleContentType.getSuffix() + "." + bundleContentType.getExtension();
          for (VirtualFile bundleContentFileCandidate : bundleContentFiles) {
            if (StringUtil.equalsIgnoreCase(controllerFilename, bundleContentFileCandidate.getName())) {
              bundleContentFile = bundleContentFileCandidate;
              break;
            }
          }
        }
      }
    }
    return bundleContentFile;
  }

  /**
   * Accepts any file of the bundle, resolves its bundle directory, and tries component,
   * application, event, interface and tokens files in that order; the first that exists wins.
   */
  @Nullable
  public static VirtualFile getLightningBundleMarkupFile(@Nullable VirtualFile virtualFile) {
    VirtualFile markupFile = null;
    if (virtualFile != null) {
      VirtualFile bundleDirectory = getLightningBundleDirectory(virtualFile);
      if (bundleDirectory != null) {
        markupFile = getLightningBundleContentFile(bundleDirectory, LightningBundleContentType.COMPONENT);
        if (markupFile == null) {
          markupFile = getLightningBundleContentFile(bundleDirectory, LightningBundleContentType.APPLICATION);
        }
        if (markupFile == null) {
          markupFile = getLightningBundleContentFile(bundleDirectory, LightningBundleContentType.EVENT);
        }
        if (markupFile == null) {
          markupFile = getLightningBundleContentFile(bundleDirectory, LightningBundleContentType.INTERFACE);
        }
        if (markupFile == null) {
          markupFile = getLightningBundleContentFile(bundleDirectory, LightningBundleContentType.TOKENS);
        }
      }
    }
    return markupFile;
  }

  /**
   * The LinkedHashSet keeps the order returned by EmbeddedMarkupUtil and drops duplicates, and
   * addAllNotNull skips null entries. A null project, or a bundle without a markup file or HTML
   * view, gives an empty set.
   */
  @NotNull
  public static Set<ApexClassDeclaration> getLightningBundleControllerClasses(@Nullable Project project, @Nullable VirtualFile bundleDirectory) {
    Set<ApexClassDeclaration> controllerClasses = new LinkedHashSet<ApexClassDeclaration>();
    if (project != null) {
      VirtualFile markupFile = getLightningBundleMarkupFile(bundleDirectory);
      if (markupFile != null) {
        PsiFile psiMarkupFile = PsiManager.getInstance(project).findFile(markupFile);
        if (psiMarkupFile != null) {
          XmlFile htmlFile = EmbeddedMarkupUtil.getHtmlFile(psiMarkupFile);
          if (htmlFile != null) {
            ContainerUtil.addAllNotNull(controllerClasses, EmbeddedMarkupUtil.getControllerClasses(htmlFile));
          }
        }
      }
    }
    return controllerClasses;
  }

  /**
   * Mutates componentFailure in place. When the problem text yields no file name, nothing is
   * changed.
   */
  public static void adaptLightningFailure(@NotNull final Project project, @Nullable Module module, @NotNull DeployMessage componentFailure) {
    String problem = componentFailure.getProblem();
    LightningDeployResult lightningDeployResult = LightningDeployResult.create(problem);
    String filename = lightningDeployResult.getFilename();
    if (StringUtil.isNotEmpty(filename)) {
      String namespace = lightningDeployResult.getNamespace();
      String fullName = "";
      // The namespace "c" is treated as the default and gets no prefix. Namespace ns with file
      // myCmp gives ns__myCmp; namespace c gives just myCmp.
      if ("c".equalsIgnoreCase(namespace)) {
        namespace = null;
      }
      if (StringUtil.isNotEmpty(namespace)) {
        fullName += namespace + "__";
      }
      fullName += filename;
      componentFailure.setFullName(fullName);
      final List<VirtualFile> problemFiles = new LinkedList<VirtualFile>();
      // Searching is limited to the module when one is given, otherwise to the whole project.
      final GlobalSearchScope searchScope = module != null ? GlobalSearchScope.moduleScope(module) : GlobalSearchScope.projectScope(project);
      final String finalFilename = filename;
      // Filename index queries need read access. runReadAction runs synchronously, so problemFiles
      // is filled before the checks below.
      ApplicationManager.getApplication().runReadAction(new Runnable() {
        @Override
        public void run() {
          // A name that already has an extension is looked up as is. A bare name is tried with
          // each markup extension in this order, and the results are appended in the same order,
          // so an .app match comes before a .cmp one.
          if (StringUtil.isNotEmpty(FileUtilRt.getExtension(finalFilename))) {
            ContainerUtil.addAllNotNull(problemFiles, FilenameIndex.getVirtualFilesByName(project, finalFilename, searchScope));
          } else {
            ContainerUtil.addAllNotNull(problemFiles, FilenameIndex.getVirtualFilesByName(project, finalFilename + ".app", searchScope));
            ContainerUtil.addAllNotNull(problemFiles, FilenameIndex.getVirtualFilesByName(project, finalFilename + ".cmp", searchScope));
            ContainerUtil.addAllNotNull(problemFiles, FilenameIndex.getVirtualFilesByName(project, finalFilename + ".evt", searchScope));
            ContainerUtil.addAllNotNull(problemFiles, FilenameIndex.getVirtualFilesByName(project, finalFilename + ".intf", searchScope));
            ContainerUtil.addAllNotNull(problemFiles, FilenameIndex.getVirtualFilesByName(project, finalFilename + ".tokens", searchScope));
            ContainerUtil.addAllNotNull(problemFiles, FilenameIndex.getVirtualFilesByName(project, finalFilename + ".design", searchScope));
            ContainerUtil.addAllNotNull(problemFiles, FilenameIndex.getVirtualFilesByName(project, finalFilename + ".auradoc", searchScope));
          }
        }
      });
      // Uses the first file found, so a bare myCmp with only myCmp.evt in scope becomes myCmp.evt.
      // A bare name with no match falls back to myCmp.cmp. A name with an extension but no match
      // is kept unchanged.
      if (!ContainerUtil.isEmpty(problemFiles) || StringUtil.isNotEmpty(FileUtilRt.getExtension(filename))) {
        VirtualFile problemFile = ContainerUtil.getFirstItem(problemFiles);
        if (problemFile != null) {
          filename = problemFile.getName();
        }
      } else {
        filename += ".cmp";
      }
      componentFailure.setFileName(filename);
      // Line and column default to 1 when the problem text carried no position.
      componentFailure.setLineNumber(lightningDeployResult.getLineNumber());
      componentFailure.setColumnNumber(lightningDeployResult.getColumnNumber());
      componentFailure.setProblem(lightningDeployResult.getMessage());
    }
  }
}
