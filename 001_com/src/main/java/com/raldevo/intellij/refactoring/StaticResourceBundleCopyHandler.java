/*
 * Copies a static resource bundle directory under a new name as an IDE copy-refactoring handler.
 * canCopy and doCopy accept only one directory that belongs to a module for which
 * StaticResourceBundleUtil.useSeparateSourceRoot is false and that StaticResourceBundleUtil
 * recognises as a bundle. After a validated name dialog, one write action creates the new
 * directory, copies the bundle's meta XML file beside it with its name rewritten, and copies every
 * subdirectory and file with unchanged relative paths and names. It then selects the new directory
 * in the project view, registers it with the module contents listener and schedules its
 * deployment.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.filetype.RaldeVoFileTemplateUtil;
import com.raldevo.intellij.filetype.MetaXmlFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.resourcebundle.StaticResourceBundleUtil;
import com.raldevo.intellij.settings.module.ModuleContentsSynchronizationListener;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.ide.projectView.ProjectView;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.InputValidatorEx;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.refactoring.copy.CopyHandlerDelegateBase;
import com.intellij.util.PathUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A {@link CopyHandlerDelegate} used to copy static resource bundle directories.
 */
@SuppressWarnings("unused")
public class StaticResourceBundleCopyHandler extends CopyHandlerDelegateBase {

    private static final Logger LOG = Logger.getInstance(StaticResourceBundleCopyHandler.class);

    @Override
    public boolean canCopy(@Nullable final PsiElement[] elements, final boolean fromRefactoring) {
        // Stays false unless every check passes; the else branch covers null, empty and
        // multi-element selections alike.
        boolean canCopy = false;

        if (LicenseValidator.isProductDisabled()) {
            return false;
        }

        if (elements != null && elements.length == 1) {
            final PsiElement bundleElement = elements[0];

            if (LOG.isDebugEnabled()) {
                LOG.debug("Checking to see whether a copy was requested for a static resource bundle directory.");
            }

            // project and bundleDir are null-checked before the module lookup; a directory with no
            // module, or whose module uses a separate source root, is refused before the bundle
            // check runs.
            if (bundleElement instanceof PsiDirectory) {
                final Project project = bundleElement.getProject();
                final VirtualFile bundleDir = ApexPsiUtil.getVirtualFile(bundleElement);
                final Module module = (
                    (project != null) && (bundleDir != null)
                ) ? ModuleUtilCore.findModuleForFile(bundleDir, project) : null;

                if ((module != null) && !StaticResourceBundleUtil.useSeparateSourceRoot(module) &&
                    StaticResourceBundleUtil.isStaticResourceBundleDirectory(project, bundleDir)) {
                    canCopy = true;

                    if (LOG.isDebugEnabled()) {
                        LOG.debug(
                            "  It is a static resource bundle directory under a main source root: " +
                            bundleDir.getPath()
                        );
                    }
                }
            }
        } else {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Copying more than one static resource bundle is not currently supported.");
            }
        }

        return canCopy;
    }

    @Override
    public void doCopy(@Nullable final PsiElement[] elements, @Nullable final PsiDirectory targetDirectory) {

        // canCopy's three conditions are checked again; any failure, including a null project or
        // bundleDir, which leaves module null, only logs a warning.
        if (elements != null && elements.length == 1) {
            final PsiElement bundleElement = elements[0];
            final Project project = bundleElement.getProject();
            final VirtualFile bundleDir = ApexPsiUtil.getVirtualFile(bundleElement);
            final Module module = ((project != null) && (bundleDir != null)) ?
                                  ModuleUtilCore.findModuleForFile(bundleDir, project) : null;

            if ((module == null) || StaticResourceBundleUtil.useSeparateSourceRoot(module) ||
                !StaticResourceBundleUtil.isStaticResourceBundleDirectory(project, bundleDir)) {
                LOG.warn(
                    "Expected a static resource bundle directory but found " +
                    ((bundleDir != null) ? bundleDir.getPath() : "<unknown>") + "."
                );
                return;
            }

            VirtualFile targetFolder;

            // Without an explicit target the copy goes into the source bundle's parent directory.
            if (targetDirectory != null) {
                targetFolder = ApexPsiUtil.getVirtualFile(targetDirectory);
            } else {
                targetFolder = bundleDir.getParent();
            }

            if (targetFolder == null) {
                LOG.warn("No target directory found for copy.");
                return;
            }

            // The name is looked up through the module here; it seeds the dialog and is fully
            // selected by the TextRange.
            final String existingName = RaldeVoMetadataUtil.getMetadataNameLocalOnly(module, bundleDir);
            String newName = Messages.showInputDialog(
                project,
                "<html><b>Copy static resource bundle '" + existingName + "'</b><br/></html>",
                "Copy Static Resource Bundle",
                Messages.getQuestionIcon(),
                existingName,
                new InputValidatorEx() {
                    @Override
                    @Nullable
                    public String getErrorText(final String inputString) {
                        // Any valid file name is accepted, and a name matching an existing child
                        // of the target folder is rejected unless it equals the current name
                        // ignoring case.
                        if (!PathUtil.isValidFileName(inputString)) {
                            return "Invalid static resource bundle name";
                        }
                        if (!StringUtil.equalsIgnoreCase(existingName, inputString)) {
                            VirtualFile existingBundleDir;
                            if ((existingBundleDir = targetFolder.findChild(inputString)) != null) {
                                return "A static resource bundle type with that name already exists";
                            }
                        }
                        return null;
                    }

                    @Override
                    public boolean checkInput(final String inputString) {
                        // Refusing the current name in any casing means the dialog can't close on
                        // an unchanged name, even though getErrorText lets it through.
                        return !StringUtil.equalsIgnoreCase(existingName, inputString) &&
                               StringUtil.isEmpty(getErrorText(inputString));
                    }

                    @Override
                    public boolean canClose(final String inputString) {
                        return checkInput(inputString);
                    }
                },
                TextRange.create(0, existingName.length())
            );

            // A null or empty result from the dialog means it was cancelled, so nothing is copied.
            if (StringUtil.isNotEmpty(newName)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("User requested to copy " + existingName + " into " + newName + ".");
                }

                final VirtualFile finalTargetFolder = targetFolder;
                final String finalNewName = newName;

                // All changes run in one write action; an IOException stops the copy at that
                // point, goes to handleError, and leaves whatever was already created in place.
                ApplicationManager.getApplication().runWriteAction(() -> {
                    try {
                        VirtualFile newBundleDir;

                        // The new directory takes the validated name inside the target folder; a
                        // failure to create it ends the copy before anything else is written.
                        if ((newBundleDir = finalTargetFolder.createChildDirectory(
                            StaticResourceBundleCopyHandler.class, finalNewName
                        )) == null) {
                            LOG.warn("Failed to copy " + bundleDir.getName() + " into " + finalNewName + ".");
                            return;
                        } else {
                            LOG.info("Created new bundle directory " + newBundleDir.getName() + ".");
                        }

                        // One builder for the new directory wraps every copy below, the meta XML
                        // file included.
                        final ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(
                            project, newBundleDir
                        );

                        VirtualFile sourceMetaXmlFile;

                        // The meta XML file is copied into finalTargetFolder, next to the new
                        // bundle directory rather than inside it. Its name has the old name
                        // replaced at word starts, case-sensitively: with old "logos" and new
                        // "icons", a name "logos.xml" becomes "icons.xml".
                        if ((sourceMetaXmlFile = MetaXmlFileType.getMetaXmlFile(project, bundleDir)) != null) {
                            final String newMetaXmlName = sourceMetaXmlFile.getName().replaceAll(
                                "\\b" + existingName, finalNewName
                            );
                            final VirtualFile finalSourceMetaXmlFile = sourceMetaXmlFile;
                            VirtualFile metaXmlFile;

                            // Like every copy below, this runs through the builder's
                            // runIgnoringFileCreationEvents; a null result is only logged.
                            if ((metaXmlFile = forceComBuilder.runIgnoringFileCreationEvents(() -> {
                                return VfsUtilCore.copyFile(
                                StaticResourceBundleCopyHandler.class, finalSourceMetaXmlFile, finalTargetFolder,
                                    newMetaXmlName
                                );
                                }
                            )) != null) {
                                LOG.info(
                                    "  " + VfsUtil.getRelativePath(sourceMetaXmlFile, bundleDir) + " => " +
                                    VfsUtil.getRelativePath(metaXmlFile, newBundleDir)
                                );
                            } else {
                                LOG.warn(
                                    "  Failed to copy " + sourceMetaXmlFile.getName() + " to " + newMetaXmlName +
                                    "."
                                );
                            }
                        } else {
                            // A bundle without a meta XML file is still copied; only a warning is
                            // logged.
                            LOG.warn(
                                "Failed to find the meta.xml file for bundle directory " + bundleDir.getPath() +
                                "."
                            );
                        }

                        LOG.debug("Copying all bundle files with the new bundle name '" + finalNewName + "'.");

                        // bundleDir itself is in the collected list and is removed so only its
                        // contents are copied.
                        final List<VirtualFile> children = VfsUtil.collectChildrenRecursively(bundleDir);

                        children.remove(bundleDir);
                        // Directories come first, then case-sensitive path order, so each parent
                        // precedes its children and every folder exists before files are copied
                        // into it.
                        children.sort((file1, file2) -> {
                            if (file1.isDirectory() && !file2.isDirectory()) {
                                return -1;
                            }
                            if (!file1.isDirectory() && file2.isDirectory()) {
                                return 1;
                            }
                            return StringUtil.compare(file1.getPath(), file2.getPath(), false);

                        });

                        for (final VirtualFile sourceFile : children) {
                            String relativePath;

                            if (sourceFile.isDirectory()) {
                                // Subdirectories keep their relative path unchanged, so
                                // "css/fonts" is recreated as "css/fonts" under the new directory,
                                // with createDirectoryIfMissing building any missing levels.
                                if (StringUtil.isNotEmpty(
                                    relativePath = VfsUtil.getRelativePath(sourceFile, bundleDir, '/')
                                    )) {
                                    VirtualFile newChild;

                                    if ((newChild = VfsUtil.createDirectoryIfMissing(
                                        newBundleDir, relativePath
                                    )) != null) {
                                        LOG.info(
                                            "  Created " + relativePath + " under " + newBundleDir.getPath() +
                                            "."
                                        );
                                    } else {
                                        LOG.info(
                                            "  Failed to create " + relativePath + " under " +
                                            newBundleDir.getPath() + "."
                                        );
                                    }
                                } else {
                                    LOG.warn(
                                        "Failed to compute the relative path between " + bundleDir.getPath() +
                                        " and " + sourceFile.getPath() + "."
                                    );
                                }
                            } else {
                                // A file directly in the bundle has an empty relative parent path
                                // and goes to the new root; a nested one goes to the matching
                                // folder found by splitting that path on '/', falling back to the
                                // root with a warning if the folder is missing.
                                VirtualFile fileTargetFolder = newBundleDir;
                                VirtualFile sourceFileFolder = sourceFile.getParent();

                                if (StringUtil.isNotEmpty(
                                    relativePath = VfsUtil.getRelativePath(sourceFileFolder, bundleDir, '/')
                                    )) {
                                    final VirtualFile newParent;

                                    if ((newParent = VfsUtil.findRelativeFile(
                                        newBundleDir, relativePath.split("/")
                                    )) != null) {
                                        fileTargetFolder = newParent;
                                    } else {
                                        LOG.warn(
                                            "  Failed to find the new parent directory " + relativePath +
                                            " for file " + sourceFile.getPath() + "."
                                        );
                                    }
                                }

                                // Files keep their original names; unlike the meta XML file,
                                // nothing inside the bundle is renamed.
                                final String oldFileName = sourceFile.getName();
                                final VirtualFile finalFileTargetFolder = fileTargetFolder;
                                VirtualFile newFile;

                                if ((newFile = forceComBuilder.runIgnoringFileCreationEvents(() -> {
                                    return VfsUtilCore.copyFile(
                                    StaticResourceBundleCopyHandler.class, sourceFile, finalFileTargetFolder, oldFileName
                                    );
                                })) != null) {
                                    LOG.info(
                                        "  " + VfsUtil.getRelativePath(sourceFile, bundleDir) + " => " +
                                        VfsUtil.getRelativePath(newFile, newBundleDir)
                                    );
                                } else {
                                    LOG.warn(
                                        "  Failed to copy " + sourceFile.getName() + " to " +
                                        fileTargetFolder.getPath() + "."
                                    );
                                }
                            }
                        }

                        // The new directory is selected in the project view with focus requested,
                        // then registered with the module contents listener as a single-item set.
                        final ProjectView projectView = ProjectView.getInstance(project);

                        projectView.select(null, newBundleDir, true);
                        ModuleContentsSynchronizationListener.getInstance().addModuleContents(
                            Collections.singleton(newBundleDir), false
                        );

                        final PsiManager psiManager = PsiManager.getInstance(project);
                        final PsiDirectory newPsiDir;

                        // Deployment is posted with invokeLater so it runs after this write action
                        // has finished; a missing PSI directory only logs a warning.
                        if ((newPsiDir = psiManager.findDirectory(newBundleDir)) != null) {
                            ApplicationManager.getApplication().invokeLater(() -> {
                                RaldeVoFileTemplateUtil.deployCreatedFile(newPsiDir);
                            });
                        } else {
                            LOG.warn("Failed to find the new bundle directory for deployment.");
                        }
                    } catch (IOException ioExc) {
                        RaldeVoExceptionUtil.handleError(ioExc);
                    }
                });
            } else {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("The user cancelled the copy operation.");
                }
            }
        } else {
            LOG.warn(
                "Expected exactly one element containing a static resource bundle directory. Found " +
                ((elements != null) ? elements.length : 0) + " elements."
            );
        }
    }

    /**
     * Cloning is not handled; this override does nothing.
     */
    @Override
    public void doClone(@NotNull final PsiElement element) {
    }
}
