/*
 * Copies a Lightning bundle directory under a new name as an IDE copy-refactoring handler. canCopy
 * accepts only a single directory that LightningBundleUtil recognises as a bundle, and doCopy
 * checks this again before asking for a new name in a validated dialog. Inside one write action
 * doCopy creates the new bundle directory, recreates subdirectories and copies files with the old
 * bundle name swapped for the new one. It then opens the new bundle's primary file, registers the
 * directory with the module contents listener and schedules a deployment of it. doClone does
 * nothing, so only copying is handled.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.filetype.RaldeVoFileTemplateUtil;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.module.ModuleContentsSynchronizationListener;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.FileEditorManager;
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

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A {@link CopyHandlerDelegate} used to copy Lightning bundle directories.
 */
@SuppressWarnings("unused")
public class LightningBundleCopyHandler extends CopyHandlerDelegateBase {

    private static final Logger LOG = Logger.getInstance(LightningBundleCopyHandler.class);

    @Override
    public boolean canCopy(@Nullable final PsiElement[] elements, final boolean fromRefactoring) {
        // Stays false unless the single element passes every check below; the else branch covers
        // null, empty and multi-element selections alike.
        boolean canCopy = false;

        if (LicenseValidator.isProductDisabled()) {
            return false;
        }

        if (elements != null && elements.length == 1) {
            final PsiElement bundleElement = elements[0];

            if (LOG.isDebugEnabled()) {
                LOG.debug("Checking to see whether a copy was requested for a Lightning bundle directory.");
            }

            VirtualFile bundleDir;

            // The assignment inside the condition gives bundleDir a value only once the element is
            // known to be a directory, and the null check keeps a directory with no backing
            // virtual file away from isLightningBundleDirectory.
            if (bundleElement instanceof PsiDirectory &&
                ((bundleDir = ApexPsiUtil.getVirtualFile(bundleElement)) != null) &&
                LightningBundleUtil.isLightningBundleDirectory(bundleElement.getProject(), bundleDir)) {

                canCopy = true;

                if (LOG.isDebugEnabled()) {
                    LOG.debug("  It is a Lightning bundle directory: " + bundleDir.getPath());
                }
            }
        } else {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Copying more than one Lightning bundle is not currently supported.");
            }
        }

        return canCopy;
    }

    @Override
    public void doCopy(@Nullable final PsiElement[] elements, @Nullable final PsiDirectory targetDirectory) {

        // The bundle check from canCopy is repeated here, so a call with anything but one bundle
        // directory only logs a warning and copies nothing.
        if (elements != null && elements.length == 1) {
            final PsiElement bundleElement = elements[0];
            final Project project = bundleElement.getProject();
            final VirtualFile bundleDir = ApexPsiUtil.getVirtualFile(bundleElement);
            if (!LightningBundleUtil.isLightningBundleDirectory(project, bundleDir)) {
                LOG.warn(
                    "Expected a Lightning bundle directory but found " +
                    ((bundleDir != null) ? bundleDir.getPath() : "<unknown>") + "."
                );
                return;
            }

            VirtualFile targetFolder;

            // Without an explicit target the copy goes beside the source, into the bundle's parent
            // directory.
            if (targetDirectory != null) {
                targetFolder = ApexPsiUtil.getVirtualFile(targetDirectory);
            } else {
                targetFolder = bundleDir.getParent();
            }

            if (targetFolder == null) {
                LOG.warn("No target directory found for copy.");
                return;
            }

            // Computed before the write action, this decides below whether every file is copied or
            // only those named after the bundle.
            final boolean isLwcBundle =
                LightningBundleUtil.getLightningBundleType(project, bundleDir) == LightningBundleType.LWC;

            // The current name seeds the dialog, is fully selected by the TextRange, and is the
            // text replaced in the copied paths and file names.
            final String existingName = RaldeVoMetadataUtil.getMetadataNameLocalOnly(project, bundleDir);
            String newName = Messages.showInputDialog(
                project,
                "<html><b>Copy Lightning bundle '" + existingName + "'</b><br/></html>",
                "Copy Lightning Bundle",
                Messages.getQuestionIcon(),
                existingName,
                new InputValidatorEx() {
                    @Override
                    @Nullable
                    public String getErrorText(final String inputString) {
                        // The name must start with a letter or underscore followed by word
                        // characters only: "myCmp_2" passes, while "2cmp" or "my-cmp" gets the
                        // error text.
                        if (StringUtil.isEmpty(inputString) || !inputString.matches("(_|\\p{Alpha})\\w*")) {
                            return "Invalid Lightning bundle name";
                        }
                        // A case-insensitive match with the current name skips the clash lookup;
                        // checkInput then refuses that name anyway, so the dialog can't be
                        // confirmed with the unchanged name in any casing.
                        if (!StringUtil.equalsIgnoreCase(existingName, inputString)) {
                            VirtualFile existingBundleDir;
                            if ((existingBundleDir = targetFolder.findChild(inputString)) != null) {
                                return "A Lightning bundle type with that name already exists";
                            }
                        }
                        return null;
                    }

                    @Override
                    public boolean checkInput(final String inputString) {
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

            // showInputDialog returns null when the dialog is cancelled, so an empty result means
            // nothing is copied.
            if (StringUtil.isNotEmpty(newName)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("User requested to copy " + existingName + " into " + newName + ".");
                }

                final VirtualFile finalTargetFolder = targetFolder;
                final String finalNewName = newName;

                // All file-system changes run in one write action; an IOException anywhere stops
                // the copy at that point and goes to handleError, and nothing already created is
                // removed.
                ApplicationManager.getApplication().runWriteAction(() -> {
                    try {
                        VirtualFile newBundleDir;

                        // The new directory takes the validated name inside the target folder; a
                        // failure to create it ends the copy before any file is touched.
                        if ((newBundleDir = finalTargetFolder.createChildDirectory(
                            LightningBundleCopyHandler.class, finalNewName
                        )) == null) {
                            LOG.warn("Failed to copy " + bundleDir.getName() + " into " + finalNewName + ".");
                            return;
                        } else {
                            LOG.info("Created new bundle directory " + newBundleDir.getName() + ".");
                        }

                        LOG.debug("Copying all bundle files with the new bundle name '" + finalNewName + "'.");

                        // The recursive collection includes bundleDir itself, which is removed so
                        // only its contents are copied.
                        final List<VirtualFile> children = VfsUtil.collectChildrenRecursively(bundleDir);

                        children.remove(bundleDir);
                        // Directories sort before files and paths then compare case-sensitively,
                        // so each parent directory precedes its children and every folder exists
                        // before any file is copied into it.
                        children.sort((file1, file2) -> {
                            if (file1.isDirectory() && !file2.isDirectory()) {
                                return -1;
                            }
                            if (!file1.isDirectory() && file2.isDirectory()) {
                                return 1;
                            }
                            return StringUtil.compare(file1.getPath(), file2.getPath(), false);

                        });

                        // One builder for the new bundle directory wraps every file copy below.
                        final ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(
                            project, newBundleDir
                        );

                        for (final VirtualFile sourceFile : children) {
                            String relativePath;

                            if (sourceFile.isDirectory()) {
                                // The '/'-separated relative path can be renamed and recreated in
                                // one call; a null or empty result is only logged.
                                if (StringUtil.isNotEmpty(
                                    relativePath = VfsUtil.getRelativePath(sourceFile, bundleDir, '/')
                                    )) {
                                    // Each occurrence of the old name at a word start is replaced
                                    // ignoring case: with old "myCmp" and new "newCmp",
                                    // "myCmpUtils/sub" becomes "newCmpUtils/sub".
                                    String newRelativePath = relativePath.replaceAll(
                                        "(?i)\\b" + existingName, finalNewName
                                    );
                                    VirtualFile newChild;

                                    if ((newChild = VfsUtil.createDirectoryIfMissing(
                                        newBundleDir, newRelativePath
                                    )) != null) {
                                        LOG.info("  " + relativePath + " => " + newRelativePath);
                                    } else {
                                        LOG.warn(
                                            "  Failed to copy " + relativePath + " to " + newRelativePath + "."
                                        );
                                    }
                                } else {
                                    LOG.warn(
                                        "Failed to compute the relative path between " + bundleDir.getPath() +
                                        " and " + sourceFile.getPath() + "."
                                    );
                                }
                            } else {
                                // Files default to the new bundle root; a file directly in the
                                // bundle yields an empty relative parent path and stays there,
                                // while a nested file goes to its renamed folder, found by
                                // splitting the same rewritten path on '/'. If that folder is
                                // missing the file lands in the root and a warning is logged.
                                VirtualFile fileTargetFolder = newBundleDir;

                                VirtualFile sourceFileFolder = sourceFile.getParent();
                                if (StringUtil.isNotEmpty(
                                    relativePath = VfsUtil.getRelativePath(sourceFileFolder, bundleDir, '/')
                                    )) {
                                    String newRelativePath = relativePath.replaceAll(
                                        "(?i)\\b" + existingName, finalNewName
                                    );
                                    VirtualFile newParent;

                                    if ((newParent = VfsUtil.findRelativeFile(
                                        newBundleDir, newRelativePath.split("/")
                                    )) != null) {
                                        fileTargetFolder = newParent;
                                    } else {
                                        LOG.warn(
                                            "  Failed to find the new parent directory " + newRelativePath +
                                            " for file " + sourceFile.getPath() + "."
                                        );
                                    }
                                }

                                String oldFileName = sourceFile.getName();

                                // LWC bundles copy every file; other bundle types only copy files named after the
                                // bundle
                                if (isLwcBundle || StringUtil.startsWithIgnoreCase(oldFileName, existingName)) {
                                    final VirtualFile finalFileTargetFolder = fileTargetFolder;
                                    // Only a leading old name is swapped, ignoring case:
                                    // "myCmpController.js" becomes "newCmpController.js", while an
                                    // LWC file not starting with the old name keeps its name.
                                    String newFileName = oldFileName.replaceFirst("(?i)^" + existingName, finalNewName);
                                    VirtualFile newFile;

                                    // The copy runs through the builder's
                                    // runIgnoringFileCreationEvents; a null result is logged as a
                                    // failed copy and the loop moves on to the next file.
                                    if ((newFile = forceComBuilder.runIgnoringFileCreationEvents(() -> {
                                        return VfsUtilCore.copyFile(
                                        LightningBundleCopyHandler.class, sourceFile, finalFileTargetFolder, newFileName
                                        );
                                    })) != null) {
                                        LOG.info(
                                            "  " + VfsUtil.getRelativePath(sourceFile, bundleDir) + " => " +
                                            VfsUtil.getRelativePath(newFile, newBundleDir)
                                        );
                                    } else {
                                        LOG.warn(
                                            "  Failed to copy " + sourceFile.getName() + " to " + newFileName + "."
                                        );
                                    }
                                }
                            }
                        }

                        // After all copies the new bundle's primary file, if one is found, is
                        // opened and focused in the editor.
                        final VirtualFile newLightningBundlePrimaryFile = LightningBundleUtil
                            .getLightningBundlePrimaryFile(project, newBundleDir);

                        if (newLightningBundlePrimaryFile != null) {
                            final FileEditorManager fileEditorManager = FileEditorManager.getInstance(project);

                            fileEditorManager.openFile(newLightningBundlePrimaryFile, true);
                        }

                        // The new directory is handed to the module contents listener as a
                        // single-item set.
                        ModuleContentsSynchronizationListener.getInstance().addModuleContents(
                            Collections.singleton(newBundleDir), false
                        );

                        final PsiManager psiManager = PsiManager.getInstance(project);
                        final PsiDirectory newPsiDir;

                        if ((newPsiDir = psiManager.findDirectory(newBundleDir)) != null) {
                            // Deployment is posted with invokeLater, so it runs after this write
                            // action finishes rather than inside it.
                            ApplicationManager.getApplication().invokeLater(() -> {
                                RaldeVoFileTemplateUtil.deployCreatedFile(newPsiDir);
                            });
                        } else {
                            LOG.warn("Failed to find the new source file for deployment.");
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
                "Expected exactly one element containing a Lightning bundle directory. Found " +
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
