/*
 * Keeps metadata files and their supporting -meta.xml companions together when one of them is
 * copied or renamed in the IDE. A startup activity registers the handler once for VFS change
 * events; copy events then go to fileCopied, and name-property changes go through propertyChanged
 * to fileRenamed. Both paths return early while the product is disabled by licensing, and both
 * skip Salesforce functions content and Apex source files. A copy duplicates the missing companion
 * beside the new file and deploys the metadata file; a rename renames the companion to match.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.apex.fileType.ApexSourceFileType;
import com.raldevo.intellij.common.fileType.IcFileTemplateUtil;
import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.metadata.util.BundleUtil;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileCopyEvent;
import com.intellij.openapi.vfs.VirtualFileListener;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFilePropertyEvent;
import com.intellij.openapi.vfs.impl.BulkVirtualFileListenerAdapter;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class RaldeVoFileHandler implements StartupActivity, VirtualFileListener {
    private static final Logger LOG = Logger.getInstance(RaldeVoFileHandler.class);

    /**
     * Static, so it is shared by every open project and only the first project to run the activity
     * subscribes the listener; it is read and written only under the class lock in runActivity.
     */
    private static boolean initialized = false;

    @Override
    public void runActivity(@NotNull Project project) {
        synchronized (RaldeVoFileHandler.class) {
            if (!initialized) {
                LOG.info("Initializing Illuminated Cloud file handler.");

                // The connection is owned by the project passed in, so the subscription lives as
                // long as that project; the adapter turns bulk VFS events into the fileCopied and
                // propertyChanged callbacks below.
                ApplicationManager.getApplication().getMessageBus().connect(project).subscribe(
                        VirtualFileManager.VFS_CHANGES, new BulkVirtualFileListenerAdapter(this));

                initialized = true;
            }
        }
    }

    /**
     * Finds the companion of the original file, copies it next to the new copy under a matching
     * name unless one already exists there, and deploys the copied metadata file through its PSI
     * file. Missing pieces along the way end in a logged warning rather than an exception, and IO
     * errors go to the shared error handler.
     */
    public void fileCopied(@NotNull VirtualFileCopyEvent event) {
        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        VirtualFile originalFile = event.getOriginalFile();

        if (LOG.isDebugEnabled()) {
            LOG.debug("Processing a file copied event for " +
                    (originalFile != null ? originalFile.getPath() : "<unknown>") + ".");
        }

        // we ignore Salesforce functions project contents
        if (SalesforceFunctionsUtil.isSalesforceFunctionContent(originalFile)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Ignoring Salesforce function file " + originalFile.getPath() + ".");
            }

            return;
        }

        // we don't care about Apex source files or their supporting meta.xml files
        if (ApexSourceFileType.isInstance(originalFile.getFileType()) ||
                (MetaXmlFileType.isInstance(originalFile) && MetaXmlFileType.getMetadataFile(originalFile) != null &&
                        ApexSourceFileType.isInstance(MetaXmlFileType.getMetadataFile(originalFile).getFileType()))) {

            if (LOG.isDebugEnabled()) {
                LOG.debug("Ignoring file copied event for Apex source file or supporting meta.xml file " +
                        originalFile.getPath() + ".");
            }

            return;
        }

        // May be null; it is needed later for the PSI lookup, where a null project ends in a
        // warning instead of a deploy.
        Project project = IcFileUtil.findProjectForFile(originalFile);

        // we ignore bundle content
        if (BundleUtil.isBundleContent(project, originalFile)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Ignoring file copied event for bundle content file " + originalFile.getPath() + ".");
            }

            return;
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("Trying to determine whether the copied file is a metadata file with a meta.xml file or a " +
                    "supporting meta.xml file.");
        }

        VirtualFile companionFile = null;

        // A non-meta.xml file looks for its meta.xml; a meta.xml looks for its metadata file only
        // when it is a supporting one, otherwise companionFile stays null and the event ends with
        // a debug message.
        if (!MetaXmlFileType.isInstance(originalFile)) {
            // if it's not a supporting meta.xml file, try to find one
            if (LOG.isDebugEnabled()) {
                LOG.debug("  It's not a meta.xml file. Searching for its supporting meta.xml file.");
            }

            companionFile = MetaXmlFileType.getMetaXmlFile(originalFile);
        } else {
            // if it's a supporting meta.xml file, try to find the metadata file it supports
            if (MetaXmlFileType.isSupportingMetaXmlFile(originalFile)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  It's a supporting meta.xml file. Searching for its metadata file.");
                }

                companionFile = MetaXmlFileType.getMetadataFile(originalFile);
            }
        }

        if (companionFile != null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  Found companion file " + companionFile.getPath() + " for original file " +
                        originalFile.getPath() + ".");
            }

            VirtualFile copiedFile = event.getFile();

            if (copiedFile != null) {
                VirtualFile parent = copiedFile.getParent();

                if (parent != null) {
                    try {
                        // build a new filename replacing the original file name with the copied file name
                        String originalName = originalFile.getNameWithoutExtension();
                        String copiedName = copiedFile.getNameWithoutExtension();
                        // The original base name is swapped for the copied one where it starts a
                        // word; for example Foo.page copied as Bar.page turns the companion
                        // Foo.page-meta.xml into Bar.page-meta.xml.
                        String companionName = companionFile.getName().replaceAll("\\b" + originalName, copiedName);

                        // A file with that name already in the target directory is reused as it
                        // is, so an existing companion is never overwritten.
                        VirtualFile companionCopy = parent.findChild(companionName);

                        if (companionCopy == null) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Copying the companion file as " + companionName + " to " + parent.getPath() + ".");
                            }

                            companionCopy = VfsUtilCore.copyFile(RaldeVoFileHandler.class,
                                    companionFile, parent, companionName);
                        } else {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("The companion file already exists. Skipping copy.");
                            }
                        }

                        if (companionCopy != null) {
                            // always deploy the metadata file, not its supporting meta.xml file
                            VirtualFile metadataFile = MetaXmlFileType.isSupportingMetaXmlFile(copiedFile) ?
                                    companionCopy : copiedFile;

                            if (project != null) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("Deploying metadata file " + metadataFile.getPath() + ".");
                                }

                                PsiFile psiFile = PsiManager.getInstance(project).findFile(metadataFile);

                                if (psiFile != null) {
                                    IcFileTemplateUtil.deployCreatedFile(psiFile);
                                } else {
                                    LOG.warn("Failed to find PSI file for new source file " +
                                            metadataFile.getPath() + ".");
                                }
                            } else {
                                LOG.warn("Failed to find a project for " + metadataFile.getPath() + ".");
                            }
                        } else {
                            LOG.warn("Failed to copy the file " + companionFile.getPath() + " to " + parent.getPath() +
                                    ".");
                        }
                    } catch (IOException ex) {
                        IcExceptionUtil.handleError(ex);
                    }
                } else {
                    LOG.warn("Failed to find the parent directory for " + copiedFile.getPath() + ".");
                }
            } else {
                LOG.warn("No new file found in the file copied event.");
            }
        } else {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  No companion file found.");
            }
        }
    }

    /**
     * Reacts only to name changes. Old and new values are used only when they are strings, and a
     * rename that changes nothing but letter case, such as foo.page to Foo.page, is not passed on.
     */
    public void propertyChanged(@NotNull VirtualFilePropertyEvent event) {
        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        if (VirtualFile.PROP_NAME.equals(event.getPropertyName())) {
            String oldName = event.getOldValue() instanceof String ? (String) event.getOldValue() : null;
            String newName = event.getNewValue() instanceof String ? (String) event.getNewValue() : null;

            if (!StringUtil.equalsIgnoreCase(oldName, newName)) {
                fileRenamed(event.getFile(), oldName, newName);
            }
        }
    }

    /**
     * Renames the companion of a renamed metadata file or supporting meta.xml so both keep the
     * same base name. Apex sources are skipped, and nothing happens for a file with no parent
     * directory, a meta.xml that is not a supporting one, or when no companion exists on disk.
     */
    private void fileRenamed(@NotNull VirtualFile virtualFile, @NotNull String oldName, @NotNull String newName) {
        // we ignore Salesforce functions project contents
        if (SalesforceFunctionsUtil.isSalesforceFunctionContent(virtualFile)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Ignoring Salesforce function file " + virtualFile.getPath() + ".");
            }

            return;
        }

        // we don't care about Apex source files
        if (ApexSourceFileType.isInstance(virtualFile.getFileType())) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Ignoring rename of Apex source file " + virtualFile.getPath() + ".");
            }

            return;
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("Trying to determine whether the renamed file is a metadata file with a meta.xml file or a " +
                    "supporting meta.xml file.");
        }

        VirtualFile parent = virtualFile.getParent();

        if (parent != null) {
            // the old companion filename is the virtual file name with the new name replaced with the old name
            String oldCompanionName = virtualFile.getName().replaceFirst("(?i)^" + newName, oldName);
            VirtualFile companionFile = null;

            if (!MetaXmlFileType.isInstance(virtualFile)) {
                // if it's not a meta.xml file, rename its supporting meta.xml file
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  It's not a meta.xml file. Searching for its supporting meta.xml file.");
                }

                companionFile = parent.findChild(oldCompanionName + "-meta.xml");
            } else {
                // if it's a supporting meta.xml file, rename its metadata file
                if (MetaXmlFileType.isSupportingMetaXmlFile(virtualFile)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  It's a supporting meta.xml file. Searching for its metadata file.");
                    }

                    // For a meta.xml renamed from Foo.page-meta.xml, the trailing -meta.xml is
                    // stripped case-insensitively to look for Foo.page.
                    companionFile = parent.findChild(oldCompanionName.replaceFirst("(?i)-meta.xml$", ""));
                }
            }

            if (companionFile != null) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Found companion file " + companionFile.getPath() + " for renamed file " +
                            virtualFile.getPath() + ".");
                }

                try {
                    // determine the metadata names for the filenames
                    String oldMetadataName = IcMetadataUtil.getMetadataName(oldName);
                    String newMetadataName = IcMetadataUtil.getMetadataName(newName);

                    // replace the old name with the new name in the name of the companion file
                    String oldMetadataFileName = companionFile.getName();
                    // Only the leading metadata name is replaced, case-insensitively, so the rest
                    // of the companion's name, such as its extension or -meta.xml suffix, is kept.
                    String newMetadataFileName = oldMetadataFileName.replaceFirst("(?i)^" + oldMetadataName, newMetadataName);

                    // If this rename comes back through propertyChanged for the companion, its
                    // lookup of the old partner name, Foo.page in the example above, finds nothing
                    // because that file was already renamed, so the pair is not renamed back and
                    // forth.
                    companionFile.rename(RaldeVoFileHandler.class, newMetadataFileName);
                    LOG.info("Renamed " + oldMetadataFileName + " to " + newMetadataFileName + ".");
                } catch (IOException ex) {
                    IcExceptionUtil.handleError(ex);
                }
            }
        }
    }
}
