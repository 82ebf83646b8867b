/*
 * Keeps metadata files and their companion meta.xml files together when they move. During a move
 * refactoring, canProcessElement selects source files that have a companion or are one, and
 * prepareMovedFile moves the partner into the same destination and records the old-to-new mapping;
 * the usage hooks do nothing. Separately, the handler listens to application-wide file system
 * moves: when a static resource bundle directory in an SFDX module moves, it moves the bundle's
 * resource meta.xml after it, later on the UI thread and under a write action.
 */
package com.raldevo.intellij.builder.refactoring.move;

import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.staticResource.util.StaticResourceBundleUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileListener;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFileMoveEvent;
import com.intellij.openapi.vfs.impl.BulkVirtualFileListenerAdapter;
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

public class RaldeVoMoveFileHandler extends MoveFileHandler implements VirtualFileListener {

    static final Logger LOG = Logger.getInstance(RaldeVoMoveFileHandler.class);

    /**
     * Each instance opens its own message bus connection, so fileMoved receives moves from every
     * project; the adapter splits bulk events into per-file listener callbacks.
     */
    public RaldeVoMoveFileHandler() {
        // Subscribe to virtual file change notifications
        ApplicationManager.getApplication().getMessageBus().connect().subscribe(VirtualFileManager.VFS_CHANGES, new BulkVirtualFileListenerAdapter(this));
    }

    public boolean canProcessElement(final PsiFile element) {
        // A disabled product opts out of every move, leaving it to the platform's default
        // handling.
        if (LicenseValidator.isProductDisabled()) return false;
        if (element instanceof PsiFile) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Checking to see if the following file should be handled by our move file handler: " + element.getName());
            }
            final Project project = element.getProject();
            final VirtualFile file = IcPsiUtil.getVirtualFile(element);

            // Files the index does not treat as source files are left to other handlers.
            if (!IcIndexUtil.getInstance().isSourceFile(file, false)) {
                return false;
            }

            // Accepted cases: a non-meta.xml file for which a companion meta.xml is found, or a
            // meta.xml that itself supports a metadata file.
            if ((!MetaXmlFileType.isInstance(file) && MetaXmlFileType.getMetaXmlFile(project, file) != null)
                    || MetaXmlFileType.isSupportingMetaXmlFile(file)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("It's either a metadata file with a companion meta.xml file or it is a companion meta.xml file. Handling the move.");
                }

                return true;
            }
        }

        return false;
    }

    public void prepareMovedFile(PsiFile file, PsiDirectory moveDestination, Map<PsiElement, PsiElement> oldToNewMap) {
        // Move the companion file along with the moved file and record the old-to-new mapping
        final Project project = file != null ? file.getProject() : null;
        final VirtualFile virtualFile = IcPsiUtil.getVirtualFile(file);

        if (virtualFile != null) {
            VirtualFile metaXmlFile = null;

            // The partner is chosen by direction: a primary file looks up its meta.xml, while a
            // supporting meta.xml looks up the metadata file it describes; any other meta.xml gets
            // no partner and only the warning below.
            if (!MetaXmlFileType.isInstance(virtualFile)) {
                metaXmlFile = MetaXmlFileType.getMetaXmlFile(project, virtualFile);
            } else if (MetaXmlFileType.isSupportingMetaXmlFile(virtualFile)) {
                metaXmlFile = MetaXmlFileType.getMetadataFile(virtualFile);
            }

            if (metaXmlFile != null) {
                final PsiFile psiMetaXmlFile = PsiManager.getInstance(project).findFile(metaXmlFile);
                if (psiMetaXmlFile != null) {
                    try {
                        final VirtualFile targetDirectory = IcPsiUtil.getVirtualFile(moveDestination);
                        if (targetDirectory != null) {
                            // If a file with the same name already exists at the destination, the
                            // partner stays where it was, so nothing is overwritten.
                            if (targetDirectory.findChild(metaXmlFile.getName()) == null) {
                                LOG.info("Moving " + metaXmlFile.getPath() + " along with " + virtualFile.getPath() + " to " + targetDirectory.getPath() + ".");
                                metaXmlFile.move(RaldeVoMoveFileHandler.class, targetDirectory);

                                // The PSI file is looked up again after the move so the map pairs
                                // the old element with the one at the new location.
                                oldToNewMap.put(psiMetaXmlFile, PsiManager.getInstance(project).findFile(metaXmlFile));
                            } else {
                                LOG.warn("The file " + metaXmlFile.getName() + " already exists in " + targetDirectory.getPath() + ". Skipping it.");
                            }
                        }
                    } catch (IOException e) {
                        // A failed move is reported through the shared error handler, and the
                        // partner is then not recorded in the map.
                        IcExceptionUtil.handleError(e);
                    }
                }
            } else {
                LOG.warn("Failed to find a companion file for " + virtualFile.getPath() + ".");
            }
        }
    }

    /**
     * All companion work is done in prepareMovedFile; nothing is changed after the move.
     */
    @Override
    public void updateMovedFile(PsiFile file) {
        // Do nothing
    }

    /**
     * Returning null reports no usages to update for the moved file.
     */
    @Nullable
    public List<UsageInfo> findUsages(PsiFile psiFile, PsiDirectory moveDestination, boolean searchInComments, boolean searchInNonJavaFiles) {
        return null;
    }

    public void retargetUsages(List<UsageInfo> usageInfos, Map<PsiElement, PsiElement> oldToNewMap) {
        // NOP
    }

    @Override
    public void fileMoved(@NotNull VirtualFileMoveEvent event) {
        final VirtualFile file = event.getFile();

        // Only directories recognised as static resource bundles inside an SFDX module are
        // handled; other moves pass through untouched.
        if (SfdxUtil.isSfdxModule(IcFileUtil.findProjectForFile(file), file) &&
                StaticResourceBundleUtil.isStaticResourceBundleDirectory(file)) {
            final VirtualFile oldParent = event.getOldParent();
            final VirtualFile newParent = event.getNewParent();

            // The companion is named after the directory, e.g. a bundle directory "images" pairs
            // with "images.resource-meta.xml" in the directory it was moved out of.
            final VirtualFile metaXmlFile = oldParent.findChild(file.getNameWithoutExtension() + ".resource-meta.xml");
            if (metaXmlFile != null) {
                LOG.info("Static resource bundle directory " + file.getPath() + " was moved to " + newParent.getPath() + ". Moving the meta.xml file as well.");

                // Move the meta.xml file to the same directory
                ApplicationManager.getApplication().invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        metaXmlFile.refresh(false, false);

                        if (metaXmlFile.exists()) {
                            // The platform requires changes to virtual files, such as a move, to
                            // run inside a write action.
                            ApplicationManager.getApplication().runWriteAction(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        metaXmlFile.move(this, newParent);
                                    } catch (IOException e) {
                                        // With debug logging on, the failure is logged as an error
                                        // with its stack trace; otherwise only a warning with the
                                        // message is written.
                                        if (LOG.isDebugEnabled()) {
                                            LOG.error("Failed to move " + metaXmlFile.getPath() + " to " + newParent.getPath() + ".", e);
                                        } else {
                                            LOG.warn("Failed to move " + metaXmlFile.getPath() + " to " + newParent.getPath() + ": " + e.getMessage());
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
