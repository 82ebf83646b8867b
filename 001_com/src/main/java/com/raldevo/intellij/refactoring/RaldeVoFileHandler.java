/*
 * Keeps an Apex metadata file and its companion meta.xml file together when either one is copied
 * or renamed in the virtual file system. After runActivity registers the listener once, fileCopied
 * copies the missing companion next to the new copy and passes the metadata file of the pair to
 * RaldeVoFileTemplateUtil.deployCreatedFile. propertyChanged sends name changes to fileRenamed,
 * which renames the companion to match. Both event methods do nothing while LicenseValidator
 * reports the product disabled, and both skip Apex source files.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.filetype.ApexSourceFileType;
import com.raldevo.intellij.filetype.RaldeVoFileTemplateUtil;
import com.raldevo.intellij.filetype.MetaXmlFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.util.BundleUtil;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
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
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Event handler to handle file copy and rename events.
 */
public class RaldeVoFileHandler implements StartupActivity, VirtualFileListener {

    private static final Logger LOG = Logger.getInstance(RaldeVoFileHandler.class);
    /**
     * Static, so it is shared by every instance and every open project; the listener is added to
     * the application-wide VirtualFileManager only once, however many projects run this startup
     * activity.
     */
    private static boolean initialized = false;

    @Override
    public void runActivity(@NotNull Project project) {
        // Locks on the class because the flag is static; without the lock, two projects starting
        // at once could both see false and register the listener twice, so each copy or rename
        // event would be handled twice.
        synchronized (RaldeVoFileHandler.class) {
            if (!initialized) {
                LOG.info("Initializing Illuminated Cloud file handler.");

                // Add this as a virtual file listener.
                VirtualFileManager.getInstance().addVirtualFileListener(this);
                initialized = true;
            }
        }
    }


    /**
     * Called when a file (any file) is copied somewhere else.
     *
     * @param event File copied event
     */
    @Override
    public void fileCopied(@NotNull VirtualFileCopyEvent event) {
        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        // Find the original file.
        VirtualFile original = event.getOriginalFile();
        if (RaldeVoFileHandler.LOG.isDebugEnabled()) {
            RaldeVoFileHandler.LOG.debug(
                    "Processing a file copied event for " + ((original != null) ? original.getPath() : "<unknown>") + ".");
        }

        // Ignore Apex source files and meta.xml files that support Apex source files.
        if (ApexSourceFileType.isInstance(original.getFileType()) || (MetaXmlFileType.isInstance(original)
                && (MetaXmlFileType.getMetadataFile(original) != null) && ApexSourceFileType
                .isInstance(MetaXmlFileType.getMetadataFile(original).getFileType()))) {
            if (RaldeVoFileHandler.LOG.isDebugEnabled()) {
                RaldeVoFileHandler.LOG.debug(
                        "Ignoring file copied event for Apex source file or supporting meta.xml file " + original
                                .getPath() + ".");
            }
            return;
        }

        // If it's part of a bundle, we have nothing we need to do for the meta.xml file.
        Project project = ApexPsiUtil.findProjectForFile(original);
        // Bundle content files return here, before any companion lookup, so no companion copy or
        // deploy happens for them.
        if (BundleUtil.isBundleContent(project, original)) {
            if (RaldeVoFileHandler.LOG.isDebugEnabled()) {
                RaldeVoFileHandler.LOG
                        .debug("Ignoring file copied event for bundle content file " + original.getPath() + ".");
            }
            return;
        }


        // Try to find a corresponding meta.xml file if it exists or a related source for the meta.xml file.
        VirtualFile relatedFile = null;
        if (RaldeVoFileHandler.LOG.isDebugEnabled()) {
            RaldeVoFileHandler.LOG.debug(
                    "Trying to determine whether the copied file is a metadata file with a meta.xml file or a "
                            + "supporting meta.xml file.");
        }
        // A file that is not a meta.xml looks up its meta.xml, and a supporting meta.xml looks up
        // its metadata file. Any other meta.xml leaves relatedFile null and returns below.
        if (!MetaXmlFileType.isInstance(original)) {
            if (RaldeVoFileHandler.LOG.isDebugEnabled()) {
                RaldeVoFileHandler.LOG
                        .debug("  It's not a meta.xml file. Searching for its supporting meta.xml file.");
            }
            relatedFile = MetaXmlFileType.getMetaXmlFile(original);
        } else if (MetaXmlFileType.isSupportingMetaXmlFile(original)) {
            if (RaldeVoFileHandler.LOG.isDebugEnabled()) {
                RaldeVoFileHandler.LOG
                        .debug("  It's a supporting meta.xml file. Searching for its metadata file.");
            }
            relatedFile = MetaXmlFileType.getMetadataFile(original);
        }
        if (relatedFile == null) {
            if (RaldeVoFileHandler.LOG.isDebugEnabled()) {
                RaldeVoFileHandler.LOG.debug("  No companion file found.");
            }
            return;
        }

        // Copy the corresponding file.
        if (RaldeVoFileHandler.LOG.isDebugEnabled()) {
            RaldeVoFileHandler.LOG.debug(
                    "  Found companion file " + relatedFile.getPath() + " for original file " + original.getPath()
                            + ".");
        }
        VirtualFile newFile = event.getFile();
        if (newFile != null) {
            VirtualFile newParent = newFile.getParent();
            if (newParent != null) {
                try {
                    // Name the related file by replacing all instances of the original name with the new name.
                    String originalFileName = original.getNameWithoutExtension();
                    String newFileName = newFile.getNameWithoutExtension();
                    // Example: copying Foo.page to FooCopy.page turns the companion
                    // Foo.page-meta.xml into FooCopy.page-meta.xml. Because of the leading word
                    // boundary, the Foo inside MyFoo is not replaced.
                    String newRelatedFileName = relatedFile.getName()
                            .replaceAll("\\b" + originalFileName, newFileName);

                    // If the file doesn't exist then copy it. Otherwise, skip it.
                    VirtualFile newRelatedFile = newParent.findChild(newRelatedFileName);
                    // An existing file of that name is left as it is, but it still counts as the
                    // companion for the deploy step below.
                    if (newRelatedFile == null) {
                        if (RaldeVoFileHandler.LOG.isDebugEnabled()) {
                            RaldeVoFileHandler.LOG
                                    .debug("Copying the companion file as " + newRelatedFileName + " to "
                                            + newParent.getPath() + ".");
                        }
                        // Copies the companion into the same directory as the new copy under the
                        // derived name; the class is passed as the requestor of the change.
                        newRelatedFile = VfsUtilCore
                                .copyFile(RaldeVoFileHandler.class, relatedFile, newParent, newRelatedFileName);
                    } else {
                        if (RaldeVoFileHandler.LOG.isDebugEnabled()) {
                            RaldeVoFileHandler.LOG.debug("The companion file already exists. Skipping copy.");
                        }
                    }

                    // Deploy on the new file.
                    if (newRelatedFile != null) {
                        // Chooses the metadata file of the pair to deploy. If the copy is the
                        // metadata file itself, it is deployed. If the copy is the supporting
                        // meta.xml, the copied companion is deployed.
                        if (!MetaXmlFileType.isSupportingMetaXmlFile(newFile)) {
                            newRelatedFile = newFile;
                        }

                        // The companion copy has already been made by this point, so a missing
                        // project only blocks the deploy, not the copy.
                        if (project == null) {
                            RaldeVoFileHandler.LOG
                                    .warn("Failed to find a project for " + newRelatedFile.getPath() + ".");
                            return;
                        }
                        if (RaldeVoFileHandler.LOG.isDebugEnabled()) {
                            RaldeVoFileHandler.LOG
                                    .debug("Deploying metadata file " + newRelatedFile.getPath() + ".");
                        }
                        PsiFile newPsiFile = PsiManager.getInstance(project)
                                .findFile(newRelatedFile);
                        if (newPsiFile != null) {
                            RaldeVoFileTemplateUtil.deployCreatedFile(newPsiFile);
                        } else {
                            RaldeVoFileHandler.LOG
                                    .warn("Failed to find PSI file for new source file " + newRelatedFile.getPath()
                                            + ".");
                        }
                    } else {
                        RaldeVoFileHandler.LOG
                                .warn("Failed to copy the file " + relatedFile.getPath() + " to " + newParent.getPath()
                                        + ".");
                    }
                } catch (IOException ex) {
                    // An IOException from copyFile skips the deploy step entirely.
                    RaldeVoExceptionUtil.handleError(ex);
                }
            } else {
                RaldeVoFileHandler.LOG.warn("Failed to find the parent directory for " + newFile.getPath()
                        + ".");
            }
        } else {
            RaldeVoFileHandler.LOG.warn("No new file found in the file copied event.");
        }
    }

    @Override
    public void propertyChanged(@NotNull VirtualFilePropertyEvent event) {
        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        // Only name changes are handled. The comparison ignores case, so a change in case alone,
        // such as Foo.page to foo.page, does not rename the companion.
        if ("name".equals(event.getPropertyName())) {
            String oldValue = (event.getOldValue() instanceof String) ? (String) event.getOldValue() : null;
            String newValue = (event.getNewValue() instanceof String) ? (String) event.getNewValue() : null;
            if (!StringUtil.equalsIgnoreCase(oldValue, newValue)) {
                fileRenamed(event.getFile(), oldValue, newValue);
            }
        }
    }

    /**
     * Runs after the rename, so virtualFile already carries the new name while its companion still
     * carries the old one.
     */
    private void fileRenamed(@NotNull VirtualFile virtualFile, @NotNull String oldValue, @NotNull String newValue) {
        if (ApexSourceFileType.isInstance(virtualFile.getFileType())) {
            if (RaldeVoFileHandler.LOG.isDebugEnabled()) {
                RaldeVoFileHandler.LOG
                        .debug("Ignoring rename of Apex source file " + virtualFile.getPath() + ".");
            }
            return;
        }

        if (RaldeVoFileHandler.LOG.isDebugEnabled()) {
            RaldeVoFileHandler.LOG.debug(
                    "Trying to determine whether the renamed file is a metadata file with a meta.xml file or a "
                            + "supporting meta.xml file.");
        }

        // Find the supporting meta.xml file (if it exists) or
        // the corresponding meta.xml file (if it exists) and rename it.
        VirtualFile parent = virtualFile.getParent();
        if (parent != null) {
            // Change the file name based on the old file name.
            String name = virtualFile.getName().replaceFirst("(?i)^" + newValue, oldValue);

            VirtualFile relatedFile = null;
            if (!MetaXmlFileType.isInstance(virtualFile)) {
                if (RaldeVoFileHandler.LOG.isDebugEnabled()) {
                    RaldeVoFileHandler.LOG
                            .debug("  It's not a meta.xml file. Searching for its supporting meta.xml file.");
                }
                // The companion is looked up by the old name, e.g. Foo.page-meta.xml, because it
                // has not been renamed yet.
                relatedFile = parent.findChild(name + "-meta.xml");
            } else if (MetaXmlFileType.isSupportingMetaXmlFile(virtualFile)) {
                if (RaldeVoFileHandler.LOG.isDebugEnabled()) {
                    RaldeVoFileHandler.LOG
                            .debug("  It's a supporting meta.xml file. Searching for its metadata file.");
                }
                // For a supporting meta.xml renamed from Foo.page-meta.xml, this strips the suffix
                // and looks up Foo.page.
                relatedFile = parent.findChild(name.replaceFirst("(?i)-meta.xml$", ""));
            }

            // If we found a file, rename it.
            if (relatedFile != null) {
                if (RaldeVoFileHandler.LOG.isDebugEnabled()) {
                    RaldeVoFileHandler.LOG.debug(
                            "  Found companion file " + relatedFile.getPath() + " for renamed file " + virtualFile
                                    .getPath() + ".");
                }
                try {
                    // Get the old and new metadata names.
                    String oldMetaName = RaldeVoMetadataUtil.getMetadataName(oldValue);
                    String newMetaName = RaldeVoMetadataUtil.getMetadataName(newValue);

                    // Change the name.
                    String oldFileName = relatedFile.getName();
                    // Only a leading match of the old metadata name is replaced, without regard to
                    // case. If the companion's name does not start with it, the name stays the
                    // same.
                    String newFileName = oldFileName.replaceFirst("(?i)^" + oldMetaName, newMetaName);
                    // This rename fires propertyChanged again for the companion. That second pass
                    // looks for a partner under the companion's old name, which has already been
                    // renamed away, so it finds nothing and the chain stops.
                    relatedFile.rename(RaldeVoFileHandler.class, newFileName);

                    // Log the fact that we changed the name.
                    RaldeVoFileHandler.LOG.info("Renamed " + oldFileName + " to " + newFileName + ".");
                } catch (IOException ex) {
                    // An IOException from rename ends the handling and the info line below is not
                    // logged.
                    RaldeVoExceptionUtil.handleError(ex);
                }
            }
        }
    }
}
