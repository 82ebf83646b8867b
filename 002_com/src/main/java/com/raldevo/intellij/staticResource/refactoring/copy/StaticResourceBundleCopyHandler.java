/*
 * Handles copying of one static resource bundle directory that sits under a module's main source
 * root rather than a separate one. canCopy accepts such a directory. doCopy checks the same
 * conditions again and asks the user for a new name. In a single write action it then creates the
 * new directory, copies the renamed meta.xml file, recreates subdirectories, copies the files,
 * selects the result in the project view, adds it to the metadata subscription and schedules
 * deployment. Every file copy goes through the builder found for the new directory, so its
 * file-creation events are ignored. doClone does nothing.
 */
package com.raldevo.intellij.staticResource.refactoring.copy;

import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.builder.subscription.MetadataSubscriptionSynchronizationListener;
import com.raldevo.intellij.builder.subscription.MetadataSubscriptionSynchronizationListenerRegistrar;
import com.raldevo.intellij.common.fileType.IcFileTemplateUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.staticResource.util.StaticResourceBundleUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.ide.projectView.ProjectView;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.InputValidatorEx;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.copy.CopyHandlerDelegateBase;
import com.intellij.util.PathUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Provides copying of static resource bundle directories.
 */
public class StaticResourceBundleCopyHandler extends CopyHandlerDelegateBase
{

  /**
   * The application logger.
   */
  private final static Logger LOG = Logger.getInstance(StaticResourceBundleCopyHandler.class);

  /**
   * Returns true only for exactly one PsiDirectory that is a bundle directory in a module that
   * does not use a separate source root. toDifferentDirectory is not consulted, so the answer is
   * the same whether or not the target differs.
   */
  @Override
  public boolean canCopy(PsiElement[] elements, boolean toDifferentDirectory) {
    if (LicenseValidator.isProductDisabled()) {
      return false;
    }

    // Null and empty arrays are rejected here too, even though the log message speaks only of more
    // than one bundle.
    if (elements == null || elements.length != 1) {
      // Copying is not supported for multiple bundles at a time.
      if (LOG.isDebugEnabled()) {
        LOG.debug("Copying more than one static resource bundle is not currently supported.");
      }

      return false;
    }

    PsiElement element = elements[0];

    if (LOG.isDebugEnabled()) {
      LOG.debug("Checking to see whether a copy was requested for a static resource bundle directory.");
    }

    if (element instanceof PsiDirectory) {
      Project project = element.getProject();
      VirtualFile directory = IcPsiUtil.getVirtualFile(element);

      if (project != null && directory != null) {
        Module module = ModuleUtilCore.findModuleForFile(directory, project);

        // Modules that use a separate source root for bundles make this method return false, as
        // does a directory outside any module.
        if (module != null && !StaticResourceBundleUtil.useSeparateSourceRoot(module) &&
            StaticResourceBundleUtil.isStaticResourceBundleDirectory(project, directory)) {
          if (LOG.isDebugEnabled()) {
            LOG.debug("  It is a static resource bundle directory under a main source root: " +  directory.getPath());
          }

          return true;
        }
      }
    }

    return false;
  }

  /**
   * Repeats every check made by canCopy and only logs a warning when one fails, so a bad call
   * leaves the file system untouched.
   */
  @Override
  public void doCopy(final PsiElement[] elements, @Nullable final PsiDirectory targetDirectory) {
    if (elements == null || elements.length != 1) {
      // This shouldn't be possible since copying more than one bundle at a time is not supported.
      LOG.warn("Expected exactly one element containing a static resource bundle directory. Found " +
               ((elements != null) ? elements.length : 0) + " elements.");

      return;
    }

    PsiElement element = elements[0];
    Project project = element.getProject();
    VirtualFile sourceDirectory = IcPsiUtil.getVirtualFile(element);
    // The module is null whenever the project or the directory is null. Such cases fall into the
    // warning branch below, so later code can use project and sourceDirectory without further null
    // checks.
    Module module = (project != null && sourceDirectory != null)
                      ? ModuleUtilCore.findModuleForFile(sourceDirectory, project)
                      : null;

    if (module == null ||
        StaticResourceBundleUtil.useSeparateSourceRoot(module) ||
        !StaticResourceBundleUtil.isStaticResourceBundleDirectory(project, sourceDirectory)) {
      // This shouldn't be possible since copying a bundle is only supported if it's in the main source root.
      LOG.warn("Expected a static resource bundle directory but found " +
               ((sourceDirectory != null) ? sourceDirectory.getPath() : "<unknown>") + ".");

      return;
    }

    // With no target, the copy is placed beside the source in its parent directory. The same
    // directory also receives the renamed meta.xml file.
    final VirtualFile bundlesDirectory = (targetDirectory != null) ? IcPsiUtil.getVirtualFile(targetDirectory)
                                                                   : sourceDirectory.getParent();

    if (bundlesDirectory != null) {
      // The current bundle name serves as the dialog's default value, fully preselected by the
      // TextRange argument. It is also the text replaced in the meta.xml file name.
      final String bundleName = IcMetadataUtil.getMetadataNameLocalOnly(module, sourceDirectory);
      String message = "<html><b>Copy static resource bundle '" + bundleName + "'</b><br/></html>";
      String confirmedName = Messages.showInputDialog(project,
                                                           message,
                                                           "Copy Static Resource Bundle",
                                                           Messages.getQuestionIcon(),
                                                           bundleName,
                                                           new InputValidatorEx() {
                                                             @Nullable
                                                             @Override
                                                             public String getErrorText(String s) {
                                                               if (!PathUtil.isValidFileName(s)) {
                                                                 return "Invalid static resource bundle name";
                                                               }

                                                               // The duplicate check is skipped when the input
                                                               // equals the old name ignoring case, so no error
                                                               // text appears for an unchanged name. checkInput
                                                               // still refuses it. For example, with bundle "Logo",
                                                               // typing "logo" shows no error, but the dialog
                                                               // cannot be confirmed.
                                                               if (!StringUtil.equalsIgnoreCase(bundleName, s) &&
                                                                   bundlesDirectory.findChild(s) != null) {
                                                                 return "A static resource bundle type with that name already exists";
                                                               }

                                                               return null;
                                                             }

                                                             @Override
                                                             public boolean checkInput(String s) {
                                                               return !StringUtil.equalsIgnoreCase(bundleName, s) &&
                                                                      StringUtil.isEmpty(getErrorText(s));
                                                             }

                                                             @Override
                                                             public boolean canClose(String s) {
                                                               return checkInput(s);
                                                             }
                                                           },
                                                           TextRange.create(0, bundleName.length()));

      // A null result (cancel) and an empty result are both treated as cancellation.
      if (StringUtil.isNotEmpty(confirmedName)) {
        final String newBundleName = confirmedName;

        if (LOG.isDebugEnabled()) {
          LOG.debug("User requested to copy " + bundleName + " into " + confirmedName + ".");
        }

        // All file-system changes happen inside one write action. Only IOException is caught and
        // passed to IcExceptionUtil.handleError, so the IllegalStateException below escapes this
        // lambda.
        ApplicationManager.getApplication().runWriteAction(() -> {
          try {
            VirtualFile newBundleDirectory = bundlesDirectory.createChildDirectory(StaticResourceBundleCopyHandler.class,
                                                                                   newBundleName);

            if (newBundleDirectory != null) {
              LOG.info("Created new bundle directory " + newBundleDirectory.getName() + ".");

              // The builder is looked up for the newly created directory. If none is found, the
              // empty new directory has already been created when the exception below is thrown.
              ForceComBuilder builder = ForceComBuilderManager.getForceComBuilder(project, newBundleDirectory);

              if (builder != null) {
                // Copy meta.xml first since it's a special case.
                VirtualFile oldMetaXmlFile = MetaXmlFileType.getMetaXmlFile(project, sourceDirectory);

                if (oldMetaXmlFile != null) {
                  // Each occurrence of the old name that begins at a word boundary is replaced.
                  // With bundle "Logo" and new name "Icons", "Logo.ext" becomes "Icons.ext", while
                  // "MyLogo.ext" would stay unchanged because no boundary precedes "Logo" there.
                  String newMetaXmlFileName = oldMetaXmlFile.getName().replaceAll("\\b" + bundleName, newBundleName);
                  // The meta.xml copy goes into bundlesDirectory, beside the new bundle directory
                  // rather than inside it.
                  VirtualFile newMetaXmlFile = builder.runIgnoringFileCreationEvents(
                          (ThrowableComputable<VirtualFile, IOException>) () -> VfsUtilCore.copyFile(StaticResourceBundleCopyHandler.class,
                                                     oldMetaXmlFile,
                                                     bundlesDirectory,
                                                     newMetaXmlFileName));

                  if (newMetaXmlFile != null) {
                    LOG.info("  " + VfsUtil.getRelativePath(oldMetaXmlFile, sourceDirectory) +
                             " => " + VfsUtil.getRelativePath(newMetaXmlFile, newBundleDirectory));
                  }
                  else {
                    LOG.warn("  Failed to copy " + oldMetaXmlFile.getName() + " to " + newMetaXmlFileName + ".");
                  }
                }
                else {
                  LOG.warn("Failed to find the meta.xml file for bundle directory " + sourceDirectory.getPath() + ".");
                }

                LOG.debug("Copying all bundle files with the new bundle name '" + confirmedName + "'.");
                List<VirtualFile> files = VfsUtil.collectChildrenRecursively(sourceDirectory);

                // The recursive listing contains the root directory itself. If the root were kept,
                // its empty relative path would only produce a warning in the loop.
                files.remove(sourceDirectory);  // The new bundle directory itself has already been created.

                // Copy directories first since otherwise, the target directory won't exist when we need to copy
                // files into it. Sorting by path keeps parent directories ahead of their children.

                files.sort((file1, file2) -> {
                  // Directories come before files. Within each group, paths are compared
                  // case-sensitively, and a parent's path is a prefix of its child's path, so
                  // "/b/img" precedes "/b/img/sub", and both precede "/b/a.css".
                  if (file1.isDirectory() && !file2.isDirectory()) {
                    return -1;
                  }
                  else if (!file1.isDirectory() && file2.isDirectory()) {
                    return 1;
                  }
                  else {
                    return StringUtil.compare(file1.getPath(), file2.getPath(), false);
                  }
                });

                for (VirtualFile oldFile : files) {
                  if (oldFile.isDirectory()) {
                    // The path is computed with '/' separators. For source "/b" and directory
                    // "/b/img/sub" this gives "img/sub", and createDirectoryIfMissing creates
                    // every missing level of it under the new bundle.
                    String relativeDir = VfsUtil.getRelativePath(oldFile, sourceDirectory, '/');

                    if (StringUtil.isNotEmpty(relativeDir)) {
                      VirtualFile newDir = VfsUtil.createDirectoryIfMissing(newBundleDirectory, relativeDir);

                      if (newDir != null) {
                        LOG.info("  Created " + relativeDir + " under " + newBundleDirectory.getPath() + ".");
                      }
                      else {
                        // A failed directory creation is logged at info level only. Files destined
                        // for that directory then fall back to the bundle root.
                        LOG.info("  Failed to create " + relativeDir + " under " + newBundleDirectory.getPath() + ".");
                      }
                    }
                    else {
                      LOG.warn("Failed to compute the relative path between " + sourceDirectory.getPath() + " and " + oldFile.getPath() + ".");
                    }

                    continue;
                  }

                  // Files directly in the source directory have an empty relative parent path and
                  // stay in the new bundle root. The root is also the fallback when the matching
                  // subdirectory cannot be found.
                  VirtualFile newTargetDirectory = newBundleDirectory;

                  String relativeDir = VfsUtil.getRelativePath(oldFile.getParent(), sourceDirectory, '/');

                  if (StringUtil.isNotEmpty(relativeDir)) {
                    VirtualFile newParentDirectory = newBundleDirectory.findFileByRelativePath(relativeDir);

                    if (newParentDirectory != null) {
                      newTargetDirectory = newParentDirectory;
                    }
                    else {
                      LOG.warn("  Failed to find the new parent directory " + relativeDir + " for file " + oldFile.getPath() + ".");
                    }
                  }

                  String oldFileName = oldFile.getName();
                  // These effectively final copies let the lambda capture the values. Content
                  // files keep their names, and only the meta.xml file is renamed.
                  VirtualFile targetDirectory1 = newTargetDirectory;
                  VirtualFile newFile = builder.runIgnoringFileCreationEvents(
                          (ThrowableComputable<VirtualFile, IOException>) () -> VfsUtilCore.copyFile(StaticResourceBundleCopyHandler.class,
                                                     oldFile,
                                                     targetDirectory1,
                                                     oldFileName));

                  if (newFile != null) {
                    LOG.info("  " + VfsUtil.getRelativePath(oldFile, sourceDirectory) +
                             " => " + VfsUtil.getRelativePath(newFile, newBundleDirectory));
                  }
                  else {
                    LOG.warn("  Failed to copy " + oldFile.getName() + " to " + newTargetDirectory.getPath() + ".");
                  }
                }

                // Select the new bundle directory and automatically add it to the subscription.

                ProjectView.getInstance(project).select(null, newBundleDirectory, true);

                // The new directory is registered before deployment, so the subscription already
                // contains it when the deferred deployment runs.
                MetadataSubscriptionSynchronizationListener registrar = MetadataSubscriptionSynchronizationListenerRegistrar.getInstance(project);
                registrar.addToMetadataSubscription(Collections.singleton(newBundleDirectory), false);

                // Deploy the new bundle directory.

                PsiDirectory newPsiBundleDirectory = IcFileUtil.findDirectory(project, newBundleDirectory);
                if (newPsiBundleDirectory != null) {
                  // invokeLater runs the deployment later on the event thread, after this write
                  // action has finished.
                  ApplicationManager.getApplication().invokeLater(() ->
                          IcFileTemplateUtil.deployCreatedFile(newPsiBundleDirectory));
                }
                else {
                  LOG.warn("Failed to find the new bundle directory for deployment.");
                }
              }
              else {
                throw new IllegalStateException("Failed to find a builder for project '" + project.getName() + "', " +
                                                "directory '" + IcFileUtil.getFilePath(project, newBundleDirectory) + "'.");
              }
            }
            else {
              LOG.warn("Failed to copy " + sourceDirectory.getName() + " into " + confirmedName + ".");
            }

          }
          catch (IOException e) {
            IcExceptionUtil.handleError(e);
          }
        });
      }
      else {
        if (LOG.isDebugEnabled()) {
          LOG.debug("The user cancelled the copy operation.");
        }
      }
    }
    else {
      LOG.warn("No target directory found for copy.");
    }
  }

  /**
   * Cloning a bundle directory through this handler has no effect.
   */
  @Override
  public void doClone(PsiElement element)
  {
    // No-op.
  }

}
