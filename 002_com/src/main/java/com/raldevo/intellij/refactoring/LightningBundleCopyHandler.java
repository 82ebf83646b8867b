/*
 * Copies a whole Lightning bundle directory through the IDE's copy refactoring under a new bundle
 * name the user picks. canCopy accepts only a single directory that LightningBundleUtil recognizes
 * as a bundle. doCopy resolves the target directory, asks for a validated new name, and then,
 * inside one write action, creates the new directory and copies each top-level file whose name
 * begins with the old bundle name, giving it the new name as prefix. It then opens the new markup
 * file and deploys the new directory. While the files are being copied, a per-thread flag is set
 * that isCopying exposes.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.filetype.RaldeVoFileTemplateUtil;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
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
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.refactoring.copy.CopyHandlerDelegateBase;

import java.io.IOException;

import org.jetbrains.annotations.Nullable;

/**
 * This class provides the ability to copy a Lightning bundle
 * folder from one part of the project to another.
 */
public class LightningBundleCopyHandler extends CopyHandlerDelegateBase {

	// The logger to use for this class
	private static final Logger LOG = Logger.getInstance(LightningBundleCopyHandler.class);
    
	// Set to true when a bundle is being copied
	private static ThreadLocal<Boolean> copyingRef = new ThreadLocal<>();

	/**
	 * Determines whether the elements are a single Lightning bundle directory that can be copied.
	 * 
	 * @param elements The elements being copied.
	 * @return True if the elements are a single Lightning bundle directory.
	 */
	@Override
	public boolean canCopy(PsiElement[] elements, boolean fromUpdate) {
		// If the product has been disabled, do nothing
		if (LicenseValidator.isProductDisabled()) return false;
		
		// A null or multi-element selection returns false, so the copy is left to other handlers
		// instead of being partly handled here.
		if (elements == null || elements.length != 1) {
			if (LOG.isDebugEnabled()) LOG.debug("Copying more than one Lightning bundle is not currently supported.");
			return false;
		}
		
		PsiElement element = elements[0];
		
		if (LOG.isDebugEnabled()) LOG.debug("Checking to see whether a copy was requested for a Lightning bundle directory.");
		// Only a directory qualifies; a file inside a bundle returns false here. The virtual file
		// can be null, so it is checked before the bundle test.
		if (element instanceof com.intellij.psi.PsiDirectory) {
			VirtualFile virtualDirectory = ApexPsiUtil.getVirtualFile(element);
			if (virtualDirectory != null && LightningBundleUtil.isLightningDirectory(virtualDirectory)) {
				if (LOG.isDebugEnabled()) LOG.debug("  It is a Lightning bundle directory: " + virtualDirectory.getPath());
				return true;
			}
		}
		
		return false;
	}

	@Override
	public void doCopy(PsiElement[] elements, PsiDirectory defaultTargetDirectory) {
		// The same preconditions as canCopy are checked again; on a mismatch the method logs a
		// warning and returns without throwing, leaving the project unchanged.
		if (elements == null || elements.length != 1) {
			LOG.warn("Expected exactly one element containing a Lightning bundle directory. Found " + (elements != null ? elements.length : 0) + " elements.");
			return;
		}

		PsiElement element = elements[0];
		Project project = element.getProject();
		
		VirtualFile bundleDirectory = ApexPsiUtil.getVirtualFile(element);
		if (!LightningBundleUtil.isLightningDirectory(bundleDirectory)) {
			// The message prints "<unknown>" when the element has no virtual file.
			LOG.warn("Expected a Lightning bundle directory but found " + (bundleDirectory != null ? bundleDirectory.getPath() : "<unknown>") + ".");
			return;
		}
		// With no target given, the copy goes into the bundle's own parent directory, next to the
		// original bundle.
		VirtualFile targetDirectory = (defaultTargetDirectory != null ? ApexPsiUtil.getVirtualFile(defaultTargetDirectory) : bundleDirectory.getParent());
		if (targetDirectory == null) {
			LOG.warn("No target directory found for copy.");
			return;
		}
		
		String bundleName = RaldeVoMetadataUtil.getMetadataName(bundleDirectory);
		// The dialog starts with the old bundle name, fully selected by TextRange(0, length), so
		// typing replaces it. A null or empty result means the user cancelled.
		String newBundleName = Messages.showInputDialog(project,
		        "<html><b>Copy Lightning bundle '" + bundleName + "'</b><br/></html>", "Copy Lightning Bundle", Messages.getQuestionIcon(),
		        bundleName, new InputValidatorEx() {

			@Override
			public @Nullable String getErrorText(String newBundleName) {
				// A name must start with a letter or underscore, followed only by word characters.
				// For example, "myCmp2" and "_x" pass, while "2cmp" and "my-cmp" fail.
				if (StringUtil.isEmpty(newBundleName) || !newBundleName.matches("(_|\\p{Alpha})\\w*")) {
					return "Invalid Lightning bundle name";
				}
				// The existing-child test is skipped when the name equals the original ignoring
				// case, so the original folder is not reported as a clash. checkInput still
				// rejects that name.
				if (!StringUtil.equalsIgnoreCase(bundleName, newBundleName)) {
					VirtualFile newBundleDirectory = targetDirectory.findChild(newBundleName);
					if (newBundleDirectory != null) {
						return "A Lightning bundle type with that name already exists";
					}
				}
				return null;
			}

			@Override
			public boolean checkInput(String newBundleName) {
				// OK is enabled only for a name that differs from the original ignoring case and
				// has no error text. For example, "MyCmp" to "mycmp" is refused.
				return !StringUtil.equalsIgnoreCase(bundleName, newBundleName) && StringUtil.isEmpty(getErrorText(newBundleName));
			}

			@Override
			public boolean canClose(String newDeclarationName) {
				// Closing uses the same rule, so the dialog cannot close on an invalid or
				// unchanged name.
				return checkInput(newDeclarationName);
			}
		}, TextRange.create(0, bundleName.length()));

		if (StringUtil.isNotEmpty(newBundleName)) {
			if (LOG.isDebugEnabled()) LOG.debug("User requested to copy " + bundleName + " into " + newBundleName + ".");
			// Creating and copying virtual files must happen inside a write action.
			ApplicationManager.getApplication().runWriteAction(() -> {
				try {
					VirtualFile newBundleDirectory = targetDirectory.createChildDirectory(LightningBundleCopyHandler.class, newBundleName);
					if (newBundleDirectory != null) {
						LOG.info("Created new bundle directory " + newBundleDirectory.getName() + ".");
						
						// The flag covers only the file-copy loop. Because it is a ThreadLocal,
						// only code running on this thread during the loop sees isCopying as true.
						// The finally block removes it even if a copy throws.
						copyingRef.set(true);
						try {
							LOG.debug("Copying all bundle files with the new bundle name '" + newBundleName + "'.");
							VirtualFile[] bundleFiles = bundleDirectory.getChildren();
							for (VirtualFile bundleFile : bundleFiles) {
								// Subdirectories are skipped, so only files directly in the bundle
								// are copied.
								if (!bundleFile.isDirectory()) {
									String bundleFileName = bundleFile.getName();
									if (StringUtil.startsWithIgnoreCase(bundleFileName, bundleName)) {
										// The old name is swapped case-insensitively at the start
										// of the file name. For example, bundle "MyCmp" renamed to
										// "NewCmp" turns "MyCmpController.js" into
										// "NewCmpController.js". Files whose names do not start
										// with the bundle name are not copied at all.
										String newBundleFileName = bundleFileName.replaceFirst("(?i)^" + bundleName, newBundleName);
										VirtualFile newBundleFile = VfsUtilCore.copyFile(LightningBundleCopyHandler.class, bundleFile, newBundleDirectory, newBundleFileName);
										if (newBundleFile != null) {
											LOG.info("  " + bundleFileName + " => " + newBundleFileName);
										} else {
											LOG.warn("  Failed to copy " + bundleFile.getName() + " to " + newBundleFileName + ".");
										}
									}
								}
							}
						} finally {
							copyingRef.remove();
						}
						
						// The markup file is looked up in the new directory only after all files
						// are copied. If none is found, no editor opens.
						VirtualFile newMarkupFile = LightningBundleUtil.getLightningBundleMarkupFile(newBundleDirectory);
						if (newMarkupFile != null) {
							FileEditorManager.getInstance(project).openFile(newMarkupFile, true);
						}
						
						PsiDirectory newBundleDir = PsiManager.getInstance(project).findDirectory(newBundleDirectory);
						if (newBundleDir != null) {
							RaldeVoFileTemplateUtil.deployCreatedFile(newBundleDir);
						} else {
							LOG.warn("Failed to find the new source file for deployment.");
						}
					} else {
						LOG.warn("Failed to copy " + bundleDirectory.getName() + " into " + newBundleName + ".");
					}
				} catch (IOException e) {
					// An IOException from creating the directory or copying a file ends the
					// action. Files already copied stay in place.
					RaldeVoExceptionUtil.handleError(e);
				}
			});
		} else {
			if (LOG.isDebugEnabled()) LOG.debug("The user cancelled the copy operation.");
		}
	}

	/**
	 * Returns true if we're in the process of copying a Lightning bundle.
	 * 
	 * @return True if we're in the process of copying a Lightning bundle.
	 */
	public static boolean isCopying() {
		Boolean copying = copyingRef.get();
		// Returns false when the flag was never set on this thread, since get() then yields null.
		return copying != null && copying;
	}
	
	/**
	 * Cloning is not supported; a clone request does nothing.
	 */
	@Override
	public void doClone(PsiElement element) {
	}
}
