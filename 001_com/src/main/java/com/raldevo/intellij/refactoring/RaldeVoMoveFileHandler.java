/*
 * Takes part in the platform's move refactoring so that a metadata file and its companion meta.xml
 * file move together. canProcessElement claims source files that have a meta.xml companion, and
 * supporting meta.xml files. prepareMovedFile then moves the companion straight into the
 * destination directory and records the old-to-new PSI pair in the refactoring's map. The
 * remaining refactoring hooks do nothing. As a virtual file listener, fileMoved also moves the
 * .resource-meta.xml file of a static resource bundle directory in an SFDX module once that
 * directory has been moved.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.filetype.MetaXmlFileType;
import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.resourcebundle.StaticResourceBundleUtil;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileListener;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFileMoveEvent;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.refactoring.move.moveFilesOrDirectories.MoveFileHandler;
import com.intellij.usageView.UsageInfo;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Custom file handler for moving files.
 */
public class RaldeVoMoveFileHandler extends MoveFileHandler implements VirtualFileListener {

    static final Logger LOG = Logger.getInstance(RaldeVoMoveFileHandler.class);

    /**
     * Each constructed instance adds itself to the application-wide VirtualFileManager, so
     * fileMoved is called for every move in any project.
     */
    public RaldeVoMoveFileHandler() {
        super();

        // Add this as a virtual file listener.
        VirtualFileManager.getInstance().addVirtualFileListener(this);
    }

    @Override
    public boolean canProcessElement(PsiFile element) {
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }

        // The parameter is already declared as PsiFile, so in effect this check only turns away
        // null.
        if (!(element instanceof PsiFile)) {
            return false;
        }
        if (RaldeVoMoveFileHandler.LOG.isDebugEnabled()) {
            RaldeVoMoveFileHandler.LOG
                    .debug("Checking to see if the following file should be handled by our move file " + "handler: "
                            + element.getName());
        }

        // Check to see if this is a file we're interested in.
        // We're interested in:
        //
        //   1. Metadata file that has a companion meta.xml file.
        //   2. Supporting meta.xml file.
        Project project = element.getProject();
        VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(element);

        // Claims the file only if the index knows it as a source file and either it is not a
        // meta.xml but has a meta.xml companion, or it is a supporting meta.xml.
        if (RaldeVoIndexUtil.getInstance().isSourceFile(virtualFile, false)
                && ((!MetaXmlFileType.isInstance(virtualFile)
                && MetaXmlFileType.getMetaXmlFile(project, virtualFile) != null)
                || MetaXmlFileType.isSupportingMetaXmlFile(virtualFile))) {
            if (RaldeVoMoveFileHandler.LOG.isDebugEnabled()) {
                RaldeVoMoveFileHandler.LOG.debug(
                        "It's either a metadata file with a companion meta.xml file or it is a companion meta.xml "
                                + "file. Handling the move.");
            }
            return true;
        }

        return false;
    }

    @Override
    public void prepareMovedFile(PsiFile file, PsiDirectory moveDestination, Map<PsiElement, PsiElement> oldToNewMap) {
        // Get the corresponding companion meta.xml file.
        Project project = (file != null) ? file.getProject() : null;
        VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(file);
        if (virtualFile != null) {
            VirtualFile companionFile = null;
            // A meta.xml that is not a supporting one keeps a null companion and reaches the
            // warning below.
            if (MetaXmlFileType.isInstance(virtualFile)) {
                if (MetaXmlFileType.isSupportingMetaXmlFile(virtualFile)) {
                    companionFile = MetaXmlFileType.getMetadataFile(virtualFile);
                }
            } else {
                companionFile = MetaXmlFileType.getMetaXmlFile(project, virtualFile);
            }
            if (companionFile != null) {
                PsiFile psiCompanionFile = PsiManager.getInstance(project).findFile(companionFile);
                if (psiCompanionFile != null) {
                    // Move the companion file as well.
                    try {
                        VirtualFile virtualMoveDestination = ApexPsiUtil.getVirtualFile(moveDestination);
                        if (virtualMoveDestination != null) {
                            // If a file with the same name is already in the destination, the
                            // companion stays where it is and no entry is added to oldToNewMap.
                            VirtualFile existingFile = virtualMoveDestination.findChild(companionFile.getName());
                            if (existingFile == null) {
                                LOG.info(
                                        "Moving " + companionFile.getPath() + " along with " + virtualFile.getPath()
                                                + " to " + virtualMoveDestination.getPath() + ".");
                                // Moves the companion on the virtual file system during the
                                // prepare phase, which runs before the platform moves the main
                                // file.
                                companionFile.move(RaldeVoMoveFileHandler.class, virtualMoveDestination);
                                // Maps the companion's old PSI file to the PSI file found again
                                // for the same VirtualFile, which now sits in the destination
                                // directory.
                                oldToNewMap.put(psiCompanionFile,
                                        PsiManager.getInstance(project)
                                                .findFile(companionFile));
                            } else {
                                LOG.warn("The file " + companionFile.getName() + " already exists in "
                                        + virtualMoveDestination.getPath() + ". Skipping it.");
                            }
                        }
                    } catch (IOException ex) {
                        RaldeVoExceptionUtil.handleError(ex);
                    }
                }
            } else {
                LOG.warn("Failed to find a companion file for " + virtualFile.getPath() + ".");
            }
        }
    }

    /**
     * Nothing to update: the companion was already moved in prepareMovedFile and no references are
     * tracked.
     */
    @Override
    public void updateMovedFile(PsiFile file) {
    }

    @Nullable
    @Override
    public List<UsageInfo> findUsages(PsiFile psiFile, PsiDirectory newParent, boolean searchInComments,
                                      boolean searchInNonJavaFiles) {
        // Returns null, so no usages are reported for these files.
        return null;
    }

    @Override
    public void retargetUsages(List<UsageInfo> usageInfos, Map<PsiElement, PsiElement> oldToNewMap) {
    }

    @Override
    public void fileMoved(@NotNull VirtualFileMoveEvent event) {
        Project project = ApexPsiUtil.findProjectForFile(event.getFile());
        VirtualFile file = event.getFile();
        // Handles only directories that are static resource bundles inside an SFDX module; any
        // other moved file or directory is ignored here.
        if (SfdxUtil.isSfdxModule(project, file) && StaticResourceBundleUtil.isStaticResourceBundleDirectory(file)) {
            // See if there's a meta.xml file.
            VirtualFile oldDirectory = event.getOldParent();
            VirtualFile newDirectory = event.getNewParent();
            // The meta.xml is searched for in the old parent, named after the directory without
            // its extension; for example, a directory named images gives images.resource-meta.xml.
            final VirtualFile metaXmlFile = oldDirectory
                    .findChild(file.getNameWithoutExtension() + ".resource-meta.xml");
            if (metaXmlFile != null) {
                final VirtualFile newParent = newDirectory;
                LOG.info(
                        "Static resource bundle directory " + file.getPath() + " was moved to " + newDirectory.getPath()
                                + ". " + "Moving the meta.xml file as well.");
                // Deferred with invokeLater and not done inside the listener callback. The refresh
                // and exists check make sure the meta.xml is still at its old location when the
                // deferred code runs.
                ApplicationManager.getApplication().invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh to get file status up to date.
                        metaXmlFile.refresh(false, false);

                        // Move the file.
                        if (metaXmlFile.exists()) {
                            // Moving a virtual file changes the file system, so the move is
                            // wrapped in a write action.
                            ApplicationManager.getApplication().runWriteAction(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        metaXmlFile.move(this, newParent);
                                    } catch (IOException e) {
                                        // With debug logging on, the failure is logged as an error
                                        // with its stack trace; otherwise it is logged as a
                                        // warning with only the exception message.
                                        if (RaldeVoMoveFileHandler.LOG.isDebugEnabled()) {
                                            RaldeVoMoveFileHandler.LOG
                                                    .error("Failed to move " + metaXmlFile.getPath() + " to "
                                                            + newParent.getPath() + ".", e);
                                        } else {
                                            RaldeVoMoveFileHandler.LOG.warn(
                                                    "Failed to move " + metaXmlFile.getPath() + " to "
                                                            + newParent.getPath() + ": " + e.getMessage());
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }
    }
}
