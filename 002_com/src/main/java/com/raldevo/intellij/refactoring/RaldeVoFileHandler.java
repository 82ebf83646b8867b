/*
 * Keeps a metadata file and its "-meta.xml" companion together when one of them is copied or
 * renamed, by listening to application-wide virtual file events. runActivity registers the
 * listener once per process, guarded by a static flag under the class lock. fileCopied skips Apex
 * source pairs and Lightning bundle contents, copies the original's companion next to the new file
 * under a matching name, and deploys the new metadata file. propertyChanged reacts to name changes
 * that are more than a case change and passes them to fileRenamed, which renames the companion by
 * swapping its leading metadata name. Both handlers return at once when the product is disabled.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.filetype.ApexSourceFileType;
import com.raldevo.intellij.filetype.RaldeVoFileTemplateUtil;
import com.raldevo.intellij.filetype.MetaXmlFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectLocator;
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
 * This class keeps the companion meta.xml files of metadata files in sync when
 * those files are copied or renamed.
 */
public class RaldeVoFileHandler implements StartupActivity, VirtualFileListener {

	// The logger to use for this class
	private static final Logger LOG = Logger.getInstance(RaldeVoFileHandler.class);

	// True if we've added the Illuminated Cloud virtual file listener
	private static boolean initialized = false;

	/**
	 * This runs for every project that opens. Because the listener is application-wide, the flag
	 * keeps it from being added again, which would make each event be handled more than once.
	 */
	@Override
	public void runActivity(@NotNull Project project) {
		// The class lock makes the check and the set atomic when several projects start at the
		// same time.
		synchronized (RaldeVoFileHandler.class) {
			if (!initialized) {
				LOG.info("Initializing Illuminated Cloud file handler.");
				VirtualFileManager.getInstance().addVirtualFileListener(this);
				initialized = true;
			}
		}
	}
	
	@Override
	public void fileCopied(@NotNull VirtualFileCopyEvent event) {
		// If the product has been disabled, do nothing
		if (LicenseValidator.isProductDisabled()) return;
		
		VirtualFile originalFile = event.getOriginalFile();
		if (LOG.isDebugEnabled()) LOG.debug("Processing a file copied event for " + (originalFile != null ? originalFile.getPath() : "<unknown>") + ".");
		// The copy is handled unless the original is an Apex source file or a meta.xml whose
		// metadata file is an Apex source file. Those pairs are skipped here.
		if (!ApexSourceFileType.isInstance(originalFile.getFileType())
				&& (!MetaXmlFileType.isInstance(originalFile)
						|| MetaXmlFileType.getMetadataFile(originalFile) == null
						|| !ApexSourceFileType.isInstance(MetaXmlFileType.getMetadataFile(originalFile).getFileType()))) {
			
			// If it's in a Lightning bundle directory, ignore it (that's handled by LightningBundleCopyHandler)
			if (LightningBundleUtil.isLightningBundleContent(originalFile)) {
				if (LOG.isDebugEnabled()) LOG.debug("Ignoring file copied event for Lightning bundle content file " + originalFile.getPath() + ".");
				return;
			}
			
			if (LOG.isDebugEnabled()) LOG.debug("Trying to determine whether the copied file is a metadata file with a meta.xml file or a supporting meta.xml file.");
			VirtualFile companionFile = null;
			// A non-meta.xml file looks for its meta.xml companion. A meta.xml file counts only if
			// it is a supporting one. Any other meta.xml leaves companionFile null, so nothing is
			// done.
			if (!MetaXmlFileType.isInstance(originalFile)) {
				if (LOG.isDebugEnabled()) LOG.debug("  It's not a meta.xml file. Searching for its supporting meta.xml file.");
				companionFile = MetaXmlFileType.getMetaXmlFile(originalFile);
			} else if (MetaXmlFileType.isSupportingMetaXmlFile(originalFile)) {
				if (LOG.isDebugEnabled()) LOG.debug("  It's a supporting meta.xml file. Searching for its metadata file.");
				companionFile = MetaXmlFileType.getMetadataFile(originalFile);
			}
			
			if (companionFile != null) {
				if (LOG.isDebugEnabled()) LOG.debug("  Found companion file " + companionFile.getPath() + " for original file " + originalFile.getPath() + ".");
				VirtualFile newFile = event.getFile();
				if (newFile != null) {
					VirtualFile newParentDirectory = newFile.getParent();
					if (newParentDirectory != null) {
						try {
							// The companion name comes from the copy's name, not the original's.
							// For example, a copy named "Foo2.page" gets "Foo2.page-meta.xml", and
							// a copy named "Foo2.page-meta.xml" gets "Foo2.page". The suffix is
							// removed case-insensitively.
							String newCompanionFileName = newFile.getName();
							if (MetaXmlFileType.isInstance(newFile)) {
								newCompanionFileName = newCompanionFileName.replaceFirst("(?i)-meta.xml$", "");
							} else {
								newCompanionFileName = newCompanionFileName + "-meta.xml";
							}
							
							// An existing companion at the destination is reused, not overwritten.
							// So when both files of a pair are copied together, the second event
							// finds the first copy and deploys without copying again.
							VirtualFile newCompanionFile = newParentDirectory.findChild(newCompanionFileName);
							if (newCompanionFile == null) {
								if (LOG.isDebugEnabled()) LOG.debug("Copying the companion file as " + newCompanionFileName + " to " + newParentDirectory.getPath() + ".");
								newCompanionFile = VfsUtilCore.copyFile(RaldeVoFileHandler.class, companionFile, newParentDirectory, newCompanionFileName);
							} else {
								if (LOG.isDebugEnabled()) LOG.debug("The companion file already exists. Skipping copy.");
							}
							
							if (newCompanionFile != null) {
								// The deployed file is always the metadata file. When the copied
								// file is a supporting meta.xml, its companion is deployed
								// instead.
								VirtualFile newSourceVirtualFile = !MetaXmlFileType.isSupportingMetaXmlFile(newFile) ? newFile : newCompanionFile;
								// The listener is not tied to one project, so the project is
								// guessed from the new file.
								Project project = ProjectLocator.getInstance().guessProjectForFile(newSourceVirtualFile);
								if (project != null) {
									if (LOG.isDebugEnabled()) LOG.debug("Deploying metadata file " + newSourceVirtualFile.getPath() + ".");
									PsiFile newSourceFile = PsiManager.getInstance(project).findFile(newSourceVirtualFile);
									if (newSourceFile != null) {
										RaldeVoFileTemplateUtil.deployCreatedFile(newSourceFile);
									} else {
										LOG.warn("Failed to find PSI file for new source file " + newSourceVirtualFile.getPath() + ".");
									}
								} else {
									LOG.warn("Failed to find a project for " + newSourceVirtualFile.getPath() + ".");
								}
							} else {
								LOG.warn("Failed to copy the file " + companionFile.getPath() + " to " + newParentDirectory.getPath() + ".");
							}
						} catch (IOException e) {
							// An IOException from the companion copy is passed to the shared
							// handler. The new file itself remains in place.
							RaldeVoExceptionUtil.handleError(e);
						}
					} else {
						LOG.warn("Failed to find the parent directory for " + newFile.getPath() + ".");
					}
				} else {
					LOG.warn("No new file found in the file copied event.");
				}
			} else {
				if (LOG.isDebugEnabled()) LOG.debug("  No companion file found.");
			}
		} else {
			if (LOG.isDebugEnabled()) LOG.debug("Ignoring file copied event for Apex source file or supporting meta.xml file " + originalFile.getPath() + ".");
		}
	}
	
	/**
	 * Called when a property of a virtual file has changed, like the name.
	 * 
	 * @param event The event information
	 */
	@Override
	public void propertyChanged(@NotNull VirtualFilePropertyEvent event) {
		// If the product has been disabled, do nothing
		if (LicenseValidator.isProductDisabled()) return;
		
		String propertyName = event.getPropertyName();
		// Only name changes are handled; other property events are ignored.
		if (VirtualFile.PROP_NAME.equals(propertyName)) {
			// A non-String old or new value becomes null.
			String oldName = (event.getOldValue() instanceof String ? (String)event.getOldValue() : null);
			String newName = (event.getNewValue() instanceof String ? (String)event.getNewValue() : null);
			// A rename that only changes case, such as "foo.page" to "Foo.page", is ignored, and
			// the companion keeps its name.
			if (!StringUtil.equalsIgnoreCase(oldName, newName)) {
				VirtualFile virtualFile = event.getFile();
				fileRenamed(virtualFile, oldName, newName);
			}
		}
	}

	/**
	 * Take care of a file rename event.
	 * 
	 * @param virtualFile The file being renamed
	 * @param oldName The old filename
	 * @param newName The new filename
	 */
	private void fileRenamed(@NotNull VirtualFile virtualFile, @NotNull String oldName, @NotNull String newName) {
		// Do nothing if it's a renamed Apex source file.
		FileType fileType = virtualFile.getFileType();
		// Apex source files are skipped on rename, matching how fileCopied skips them.
		if (ApexSourceFileType.isInstance(fileType)) {
			if (LOG.isDebugEnabled()) LOG.debug("Ignoring rename of Apex source file " + virtualFile.getPath() + ".");
			return;
		}

		if (LOG.isDebugEnabled()) LOG.debug("Trying to determine whether the renamed file is a metadata file with a meta.xml file or a supporting meta.xml file.");
		VirtualFile parentDirectory = virtualFile.getParent();
		if (parentDirectory != null) {
			// The event's file already carries the new name, so the old file name is rebuilt by
			// putting oldName back in place of the leading newName. For example, "Bar.page" with
			// oldName "Foo.page" yields "Foo.page".
			String oldFilename = virtualFile.getName().replaceFirst("(?i)^" + newName, oldName);
			VirtualFile companionFile = null;
			if (!MetaXmlFileType.isInstance(virtualFile)) {
				if (LOG.isDebugEnabled()) LOG.debug("  It's not a meta.xml file. Searching for its supporting meta.xml file.");
				String metaXmlFilename = oldFilename + "-meta.xml";
				// The companion has not been renamed yet, so it is found under a name built from
				// the old file name, such as "Foo.page-meta.xml".
				companionFile = parentDirectory.findChild(metaXmlFilename);
			} else if (MetaXmlFileType.isSupportingMetaXmlFile(virtualFile)) {
				if (LOG.isDebugEnabled()) LOG.debug("  It's a supporting meta.xml file. Searching for its metadata file.");
				String metadataFilename = oldFilename.replaceFirst("(?i)-meta.xml$", "");
				companionFile = parentDirectory.findChild(metadataFilename);
			}
			
			if (companionFile != null) {
				if (LOG.isDebugEnabled()) LOG.debug("  Found companion file " + companionFile.getPath() + " for renamed file " + virtualFile.getPath() + ".");
				try {
					String oldMetadataName = RaldeVoMetadataUtil.getMetadataName(oldName);
					String newMetadataName = RaldeVoMetadataUtil.getMetadataName(newName);
					
					String companionFilename = companionFile.getName();
					// The leading old metadata name in the companion's name is replaced
					// case-insensitively with the new one. For example, with metadata names Foo
					// and Bar, "Foo.page-meta.xml" becomes "Bar.page-meta.xml".
					String newCompanionFilename = companionFilename.replaceFirst("(?i)^" + oldMetadataName, newMetadataName);
					// This rename fires a second name event for the companion. Its companion
					// lookup uses the first file's old name, which no longer exists after that
					// file's rename, so the lookup finds nothing and no further rename follows.
					companionFile.rename(RaldeVoFileHandler.class, newCompanionFilename);
					LOG.info("Renamed " + companionFilename + " to " + newCompanionFilename + ".");
				} catch (IOException e) {
					RaldeVoExceptionUtil.handleError(e);
				}
			}
		}
	}
}
