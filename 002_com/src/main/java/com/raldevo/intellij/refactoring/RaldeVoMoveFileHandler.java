/*
 * Lets the IDE's move refactoring carry a metadata file's companion along with it.
 * canProcessElement claims a source file that either has a meta.xml companion or is a supporting
 * meta.xml. prepareMovedFile then moves the companion through the virtual file system into the
 * same destination and records the companion's old and new PSI files in the refactoring's map. The
 * other hooks do nothing.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.filetype.MetaXmlFileType;
import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.refactoring.move.moveFilesOrDirectories.MoveFileHandler;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.IncorrectOperationException;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Takes care of moving the companion file when a file is moved.
 */
public class RaldeVoMoveFileHandler extends MoveFileHandler {

	// The logger to use for this class
	private static final Logger LOG = Logger.getInstance(RaldeVoMoveFileHandler.class);

	@Override
	public boolean canProcessElement(PsiFile element) {
		// If the product has been disabled, do nothing
		if (LicenseValidator.isProductDisabled()) return false;
		
		// The parameter is already declared as PsiFile, so this test fails only for null.
		if (element instanceof PsiFile) {
			if (LOG.isDebugEnabled()) LOG.debug("Checking to see if the following file should be handled by our move file handler: " + element.getName());
			VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(element);
			if (RaldeVoIndexUtil.getInstance().isSourceFile(virtualFile, false)) {
				// A meta.xml file is claimed only if it is a supporting one. A non-meta.xml file
				// is claimed only if a meta.xml companion exists. Files outside the source index
				// are never claimed.
				if (MetaXmlFileType.isInstance(virtualFile) || MetaXmlFileType.getMetaXmlFile(virtualFile) == null) {
					if (!MetaXmlFileType.isSupportingMetaXmlFile(virtualFile)) return false;
				}
				if (LOG.isDebugEnabled()) LOG.debug("It's either a metadata file with a companion meta.xml file or it is a companion meta.xml file. Handling the move.");
				return true;
			}
		}
		
		return false;
	}

	@Nullable
	@Override
	public List<UsageInfo> findUsages(PsiFile psiFile, PsiDirectory newParent, boolean searchInComments,
			boolean searchInNonJavaFiles) {
		// Returning null reports no usages, so the refactoring has nothing for this handler to
		// retarget.
		return null;
	}

	@Override
	public void retargetUsages(List<UsageInfo> usageInfos, Map<PsiElement, PsiElement> oldToNewMap) {
	}

	@Override
	public void updateMovedFile(PsiFile file) throws IncorrectOperationException {
	}

	@Override
	public void prepareMovedFile(PsiFile file, PsiDirectory moveDestination, Map<PsiElement, PsiElement> oldToNewMap) {
		VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(file);
		if (virtualFile != null) {
			VirtualFile companionVirtualFile = null;
			// The companion is found the same way as in canProcessElement. A meta.xml that is not
			// a supporting one gets no companion, and only the warning below is logged.
			if (!MetaXmlFileType.isInstance(virtualFile)) {
				companionVirtualFile = MetaXmlFileType.getMetaXmlFile(virtualFile);
			} else if (MetaXmlFileType.isSupportingMetaXmlFile(virtualFile)) {
				companionVirtualFile = MetaXmlFileType.getMetadataFile(virtualFile);
			}
			
			if (companionVirtualFile != null) {
				Project project = file.getProject();
				PsiFile companionFile = PsiManager.getInstance(project).findFile(companionVirtualFile);
				if (companionFile != null) {
					try {
						VirtualFile virtualMoveDestination = ApexPsiUtil.getVirtualFile(moveDestination);
						if (virtualMoveDestination != null) {
							// If a file with the companion's name is already at the destination,
							// the companion stays where it is, leaving the pair split across
							// directories.
							VirtualFile existingNewCompanionVirtualFile = virtualMoveDestination.findChild(companionVirtualFile.getName());
							if (existingNewCompanionVirtualFile == null) {
								LOG.info("Moving " + companionVirtualFile.getPath() + " along with " + virtualFile.getPath() + " to " + virtualMoveDestination.getPath() + ".");
								companionVirtualFile.move(RaldeVoMoveFileHandler.class, virtualMoveDestination);
								// The same VirtualFile object now points to the new location, so
								// its PSI file is looked up again. The map entry tells the
								// refactoring where the companion ended up.
								PsiFile newCompanionFile = PsiManager.getInstance(project).findFile(companionVirtualFile);
								oldToNewMap.put(companionFile, newCompanionFile);
							} else {
								LOG.warn("The file " + companionVirtualFile.getName() + " already exists in " + virtualMoveDestination.getPath() + ". Skipping it.");
							}
						}
					} catch (IOException e) {
						// An IOException from the move is passed to the shared handler. The main
						// file's move is not stopped here.
						RaldeVoExceptionUtil.handleError(e);
					}
				}
			} else {
				LOG.warn("Failed to find a companion file for " + virtualFile.getPath() + ".");
			}
		}
	}
}
