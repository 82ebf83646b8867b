/*
 * Finds Lightning bundle directories in the virtual file system and the files inside them, and
 * turns Lightning deploy failures into file and position information. A bundle directory is any
 * directory whose parent is named "aura", ignoring case. getLightningBundleDirectory walks upward
 * from any file to find that directory, and the content, app and markup lookups all start from its
 * result. adaptLightningFailure parses the failure's problem text with LightningDeployResult, then
 * rewrites the same DeployMessage in place with a full name, a file name found through the
 * filename index, a position and the bare message.
 */
package com.raldevo.intellij.lightning;

import com.raldevo.intellij.filetype.LightningBundleContentType;
import com.raldevo.intellij.filetype.MetaXmlFileType;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.ContainerUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.sforce.soap.tooling.DeployMessage;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LightningBundleUtil {

  private static final Logger LOG = Logger.getInstance(LightningBundleUtil.class);

  public static final String AURA_DIRECTORY_NAME = "aura";

  public static final String SVG_EXTENSION = "svg";

  public static final String AURA_COMPONENT_TAG_NAME = "aura:component";
  public static final String AURA_ATTRIBUTE_TAG_NAME = "aura:attribute";
  public static final String AURA_ITERATION_TAG_NAME = "aura:iteration";
  public static final String AURA_ID_ATTRIBUTE_NAME  = "aura:id";

  private LightningBundleUtil() {
  }


  @Nullable
  public static VirtualFile getLightningBundleDirectory(@Nullable final VirtualFile file) {
    if (file != null) {
      // A directory directly under "aura" is already the bundle, so no walk is needed.
      if (isLightningDirectory(file)) {
        return file;
      } else {
        VirtualFile parent = file.getParent();
        while (parent != null) {
          // Each step tests the grandparent of the current level, so the returned value is the
          // child of "aura", not "aura" itself.
          VirtualFile auraCandidate = parent.getParent();
          if (auraCandidate != null) {
            if (StringUtil.equalsIgnoreCase(AURA_DIRECTORY_NAME, auraCandidate.getName())) {
              return parent;
            }
          }
          parent = parent.getParent();
        }
      }
    }
    return null;
  }

  /**
   * True only for directories whose immediate parent is named "aura"; plain files and null give
   * false.
   */
  public static boolean isLightningDirectory(@Nullable final VirtualFile file) {
    if (file == null) {
      return false;
    }
    if (!file.isDirectory()) {
      return false;
    }
    final VirtualFile parent = file.getParent();
    if (parent != null) {
      if (StringUtil.equalsIgnoreCase(AURA_DIRECTORY_NAME, parent.getName())) {
        return true;
      }
    }
    return false;
  }


  public static boolean isLightningBundleContent(@Nullable final VirtualFile file) {
    // True for the bundle directory itself and for every file or subdirectory nested at any depth
    // below it.
    return file != null && getLightningBundleDirectory(file) != null;
  }


  /**
   * Get all of the aura bundle files for the directory containing the passed in file.
   *
   * The collection will have zero or more elements.
   *
   * @param file a file contained in the aura bundle directory
   * @return a collection of VirtualFiles representing the aura bundle content
   */
  @NotNull
  public static Collection<VirtualFile> getLightningBundleContents(@Nullable final VirtualFile file) {
    // A HashSet drops duplicates but gives no defined iteration order to callers that scan the
    // result.
    final Set<VirtualFile> lightningBundleContents = new HashSet<>();
    if (file != null) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("Looking for Lightning bundle directory for file " + file.getPath() + ".");
      }
      final VirtualFile lightningBundleDirectory = getLightningBundleDirectory(file);
      if (lightningBundleDirectory != null) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("  Lightning bundle directory is " + lightningBundleDirectory.getPath() + ". Enumerating contents.");
        }
        // Files in nested subdirectories are included, while the directories themselves and meta
        // XML files are skipped below.
        final List<VirtualFile> collectedChildren = ApexPsiUtil.collectChildrenRecursively(lightningBundleDirectory);
        if (!ContainerUtil.isEmpty(collectedChildren)) {
          for (VirtualFile childFile : collectedChildren) {
            if (!childFile.isDirectory()) {
              if (!MetaXmlFileType.isInstance(childFile)) {
                if (LOG.isDebugEnabled()) {
                  LOG.debug("  Adding bundle content file " + childFile.getPath() + ".");
                }
                lightningBundleContents.add(childFile);
              }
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

  @Nullable
  public static VirtualFile getLightningBundleContent(@Nullable final VirtualFile file, @Nullable final String fileExtension) {
    VirtualFile lightningContentFile = null;
    if (file != null) {
      if (fileExtension != null) {
        final Collection<VirtualFile> bundleContents = getLightningBundleContents(file);
        for (VirtualFile bundleContentFile : bundleContents) {
          if (StringUtil.equalsIgnoreCase(fileExtension, bundleContentFile.getExtension())) {
            lightningContentFile = bundleContentFile;
            break;
          }
        }
      }
    }
    return lightningContentFile;
  }

  /**
   * Examine <code>file</code> and determine whether it belongs to an 'App' bundle,
   * i.e. whether the bundle contains a file with the .app extension.
   *
   * @param file a file in the bundle. This file does not need to be a content
   * @return whether the content is an 'app' bundle or not
   */
  public static boolean isLightningAppContent(@Nullable final VirtualFile file) {
    // Unlike getLightningBundleContents, this scan does not exclude directories or meta XML files,
    // so any descendant ending in ".app" marks the bundle as an app.
    if (file != null) {
      final VirtualFile bundleDirectory = getLightningBundleDirectory(file);
      if (bundleDirectory != null) {
        final List<VirtualFile> collectedChildren = ApexPsiUtil.collectChildrenRecursively(bundleDirectory);
        for (VirtualFile childFile : collectedChildren) {
          if (StringUtil.equalsIgnoreCase("app", childFile.getExtension())) {
            return true;
          }
        }
      }
    }
    return false;
  }

  @Nullable
  public static VirtualFile getLightningBundleContentFile(
    @Nullable VirtualFile file,
    @Nullable LightningBundleContentType fileType) {
    if (file != null && fileType != null) {
      final String fileName = file.getName();
      if (StringUtil.isNotEmpty(fileName)) {
        final VirtualFile[] children = file.getChildren();
        if (children != null) {
          final String requiredName = fileName + fileType.getSuffix() + "." + fileType.getExtension();
          for (VirtualFile child : children) {
            if (StringUtil.equalsIgnoreCase(requiredName, child.getName())) {
              return child;
            }
          }
        }
      }
    }
    return null;
  }


  @Nullable
  public static VirtualFile getLightningBundleMarkupFile(@Nullable VirtualFile file) {
    VirtualFile bundleFile = null;
    if (file != null) {
      final VirtualFile bundleDirectory = getLightningBundleDirectory(file);
      if (bundleDirectory != null) {
        bundleFile = getLightningBundleContentFile(bundleDirectory, LightningBundleContentType.COMPONENT);
        if (bundleFile == null) {
          bundleFile = getLightningBundleContentFile(bundleDirectory, LightningBundleContentType.APPLICATION);
        }
        if (bundleFile == null) {
          bundleFile = getLightningBundleContentFile(bundleDirectory, LightningBundleContentType.EVENT);
        }
        if (bundleFile == null) {
          bundleFile = getLightningBundleContentFile(bundleDirectory, LightningBundleContentType.INTERFACE);
        }
        if (bundleFile == null) {
          bundleFile = getLightningBundleContentFile(bundleDirectory, LightningBundleContentType.TOKENS);
        }
      }
    }
    return bundleFile;
  }


  /**
   * Changes componentFailure only when the problem text yields a file name; otherwise the message
   * is left exactly as it arrived.
   */
  public static void adaptLightningFailure(@NotNull final Project project,
                                           @Nullable Module module,
                                           @NotNull final DeployMessage componentFailure) {
    final LightningDeployResult deployResult = LightningDeployResult.create(componentFailure.getProblem());
    String filename = deployResult.getFilename();
    if (StringUtil.isNotEmpty(filename)) {
      final StringBuilder fullNameBuilder = new StringBuilder();
      String namespace = deployResult.getNamespace();
      // The default namespace "c" is not part of the full name
      if ("c".equalsIgnoreCase(namespace)) {
        namespace = null;
      }
      if (StringUtil.isNotEmpty(namespace)) {
        // For example, namespace "acme" and file name "myCmp" give "acme__myCmp", while namespace
        // "c" gives just "myCmp".
        fullNameBuilder.append(namespace).append("__");
      }
      fullNameBuilder.append(filename);
      componentFailure.setFullName(fullNameBuilder.toString());
      final List<VirtualFile> possibleFile = new LinkedList<>();
      // The index lookup is limited to the given module when there is one, and to the whole
      // project otherwise.
      final GlobalSearchScope searchScope = module != null ? GlobalSearchScope.moduleScope(module) : GlobalSearchScope.projectScope(project);
      // Index queries run inside a read action, as IntelliJ requires for index access. The
      // runnable fills the shared list in a fixed extension order, so the first item prefers .app,
      // then .cmp, .evt and the rest.
      ApplicationManager.getApplication().runReadAction(new Runnable() {
        @Override
        public void run() {
          ContainerUtil.addAllNotNull(possibleFile, FilenameIndex.getVirtualFilesByName(project, filename + ".app", searchScope));
          ContainerUtil.addAllNotNull(possibleFile, FilenameIndex.getVirtualFilesByName(project, filename + ".cmp", searchScope));
          ContainerUtil.addAllNotNull(possibleFile, FilenameIndex.getVirtualFilesByName(project, filename + ".evt", searchScope));
          ContainerUtil.addAllNotNull(possibleFile, FilenameIndex.getVirtualFilesByName(project, filename + ".intf", searchScope));
          ContainerUtil.addAllNotNull(possibleFile, FilenameIndex.getVirtualFilesByName(project, filename + ".tokens", searchScope));
          ContainerUtil.addAllNotNull(possibleFile, FilenameIndex.getVirtualFilesByName(project, filename + ".design", searchScope));
          ContainerUtil.addAllNotNull(possibleFile, FilenameIndex.getVirtualFilesByName(project, filename + ".auradoc", searchScope));
        }
      });
      if (ContainerUtil.isEmpty(possibleFile)) {
        // When no indexed file matches, the name falls back to the component extension.
        componentFailure.setFileName(filename + ".cmp");
      } else {
        componentFailure.setFileName(ContainerUtil.getFirstItem(possibleFile).getName());
      }
      // Line and column default to 1 when the problem text carried no position.
      componentFailure.setLineNumber(deployResult.getLineNumber());
      componentFailure.setColumnNumber(deployResult.getColumnNumber());
      componentFailure.setProblem(deployResult.getMessage());
    }
  }

}
