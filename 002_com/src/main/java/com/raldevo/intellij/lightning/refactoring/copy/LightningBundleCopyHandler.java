/*
 * Copies one Lightning bundle directory under a new name chosen by the user. canCopy accepts only
 * a single directory that is a bundle, and only while the product is enabled. doCopy asks for a
 * validated name, then inside a write action creates the new directory and recreates the
 * subdirectories. It copies files with the old bundle name replaced by the new one, opens the
 * bundle's primary file, adds the directory to the metadata subscription and schedules a
 * deployment. Clone requests are ignored.
 */
package com.raldevo.intellij.lightning.refactoring.copy;

import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.builder.subscription.MetadataSubscriptionSynchronizationListenerRegistrar;
import com.raldevo.intellij.common.fileType.IcFileTemplateUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.FileEditorManager;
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

import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import static com.intellij.openapi.util.text.StringUtil.equalsIgnoreCase;
import static com.intellij.openapi.util.text.StringUtil.isEmpty;
import static com.intellij.openapi.util.text.StringUtil.isNotEmpty;
import static com.intellij.openapi.util.text.StringUtil.startsWithIgnoreCase;

public class LightningBundleCopyHandler extends CopyHandlerDelegateBase
{
	private static final Logger LOG = Logger.getInstance(LightningBundleCopyHandler.class);

	@Override
	public boolean canCopy(PsiElement[] elements, boolean fromUpdate)
	{
		// While disabled the handler reports it cannot copy anything.
		if (LicenseValidator.isProductDisabled())
		{
			return false;
		}
		// A null array or any count other than one falls to the else branch and ends in false.
		if (elements != null && elements.length == 1)
		{
			PsiElement element = elements[0];

			if (LOG.isDebugEnabled())
			{
				LOG.debug("Checking to see whether a copy was requested for a Lightning bundle directory.");
			}

			// Only the bundle directory itself qualifies; a single file inside a bundle returns
			// false.
			if (element instanceof PsiDirectory)
			{
				VirtualFile virtualFile = IcPsiUtil.getVirtualFile(element);
				if (virtualFile != null && LightningBundleUtil.isLightningBundleDirectory(element.getProject(), virtualFile))
				{
					if (LOG.isDebugEnabled())
					{
						LOG.debug("  It is a Lightning bundle directory: " + virtualFile.getPath());
					}
					return true;
				}
			}
		}
		else
		{
			if (LOG.isDebugEnabled())
			{
				LOG.debug("Copying more than one Lightning bundle is not currently supported.");
			}
		}

		return false;
	}


	@Override
	public void doCopy(PsiElement[] elements, PsiDirectory defaultTargetDirectory)
	{
		// The same single-element and bundle-directory checks are repeated here; when they fail,
		// doCopy only logs a warning.
		if (elements != null && elements.length == 1)
		{
			PsiElement element = elements[0];
			Project project = element.getProject();
			VirtualFile virtualFile = IcPsiUtil.getVirtualFile(element);
			if (LightningBundleUtil.isLightningBundleDirectory(project, virtualFile))
			{
				// With no default target, the copy is placed beside the original, in its parent
				// directory.
				VirtualFile targetDirectory = defaultTargetDirectory != null ? IcPsiUtil.getVirtualFile(defaultTargetDirectory) : virtualFile.getParent();

				if (targetDirectory != null)
				{
					// For LWC bundles every file is copied; for other bundle types only files
					// whose names start with the old bundle name are copied (see the file branch
					// below).
					boolean isLwc = LightningBundleUtil.getLightningBundleType(project, virtualFile) == LightningBundleType.LWC;

					// This name is the dialog's preselected default and the prefix that gets
					// replaced in copied paths and file names.
					String metadataNameLocalOnly = IcMetadataUtil.getMetadataNameLocalOnly(project, virtualFile);
					// A cancelled dialog yields null, which the isNotEmpty check below treats as
					// cancellation.
					String newName = Messages.showInputDialog(
							project,
							"<html><b>Copy Lightning bundle '" + metadataNameLocalOnly + "'</b><br/></html>",
							"Copy Lightning Bundle",
							Messages.getQuestionIcon(),
							metadataNameLocalOnly,
							new InputValidatorEx()
							{
								@Nullable
								@Override
								public String getErrorText(String inputString)
								{
									// Names must start with an underscore or a letter and continue
									// with word characters. "myCmp_2" passes, while "2cmp" and
									// "my-cmp" fail. A name equal to the original, ignoring case,
									// gets no error text here, but checkInput still rejects it.
									if (!isEmpty(inputString) && inputString.matches("(_|\\p{Alpha})\\w*"))
									{
										if (!equalsIgnoreCase(metadataNameLocalOnly, inputString))
										{
											if (targetDirectory.findChild(inputString) != null)
											{
												return "A Lightning bundle type with that name already exists";
											}
										}

										return null;
									}
									return "Invalid Lightning bundle name";
								}

								@Override
								public boolean checkInput(String inputString)
								{
									// Rejecting the original name keeps OK disabled until a
									// different valid name is typed; canClose reuses this check.
									return !equalsIgnoreCase(metadataNameLocalOnly, inputString) && isEmpty(getErrorText(inputString));
								}

								@Override
								public boolean canClose(String inputString)
								{
									return checkInput(inputString);
								}
							},
							TextRange.create(0, metadataNameLocalOnly.length()));

					if (isNotEmpty(newName))
					{
						if (LOG.isDebugEnabled())
						{
							LOG.debug("User requested to copy " + metadataNameLocalOnly + " into " + newName + ".");
						}

						// Creating directories and copying files changes the VFS, which must
						// happen inside a write action.
						ApplicationManager.getApplication().runWriteAction(() ->
						{
							try
							{
								// Create an appropriately named directory.
								VirtualFile newBundleDir = targetDirectory.createChildDirectory(LightningBundleCopyHandler.class, newName);
								if (newBundleDir != null)
								{
									LOG.info("Created new bundle directory " + newBundleDir.getName() + ".");

									LOG.debug("Copying all bundle files with the new bundle name '" + newName + "'.");

									// The collected list includes the root directory itself, which
									// is why it is removed next.
									List<VirtualFile> children = VfsUtil.collectChildrenRecursively(virtualFile);

									// Remove the root folder.
									children.remove(virtualFile);

									// Sort the list to put directories first and ensure their order is such that
									// the parent directories are encountered before the children.
									children.sort((file1, file2) ->
									{
										// Directories sort before files, then by case-sensitive
										// path. A parent's path is a prefix of its children's
										// paths, so "a/b" sorts before "a/b/c" and each parent is
										// created first.
										if (file1.isDirectory() && !file2.isDirectory())
										{
											return -1;
										}
										if (!file1.isDirectory() && file2.isDirectory())
										{
											return 1;
										}
										return StringUtil.compare(file1.getPath(), file2.getPath(), false);
									});

									// If no builder is found, an IllegalStateException is thrown;
									// the IOException catch does not handle it, and the already
									// created directory stays.
									ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(project, newBundleDir);
									if (forceComBuilder != null)
									{
										// Copy the directories and files, renaming them for the new bundle name.
										for (VirtualFile child : children)
										{
											if (child.isDirectory())
											{
												String relativePath = VfsUtil.getRelativePath(child, virtualFile, '/');
												if (isNotEmpty(relativePath))
												{
													// Every case-insensitive occurrence of the old name
													// at a word boundary is replaced. For example, with
													// bundle "myCmp" renamed to "newCmp",
													// "sub/myCmpParts" becomes "sub/newCmpParts".
													// createDirectoryIfMissing also creates any missing
													// intermediate directories.
													String newRelativePath = relativePath.replaceAll("(?i)\\b" + metadataNameLocalOnly, newName);
													VirtualFile newChild = VfsUtil.createDirectoryIfMissing(newBundleDir, newRelativePath);
													if (newChild != null)
													{
														LOG.info("  " + relativePath + " => " + newRelativePath);
													}
													else
													{
														LOG.warn("  Failed to copy " + relativePath + " to " + newRelativePath + ".");
													}
												}
												else
												{
													LOG.warn("Failed to compute the relative path between " + virtualFile.getPath() + " and " + child.getPath() + ".");
												}
											}
											else
											{
												VirtualFile newParent = newBundleDir;
												// Files directly in the bundle get an empty relative
												// path and stay in newBundleDir. Deeper files map to
												// their renamed parent, which already exists because
												// directories were processed first.
												String childRelativePath = VfsUtil.getRelativePath(child.getParent(), virtualFile, '/');
												if (isNotEmpty(childRelativePath))
												{
													String newParentRelativePath = childRelativePath.replaceAll("(?i)\\b" + metadataNameLocalOnly, newName);
													newParent = newBundleDir.findFileByRelativePath(newParentRelativePath);
													if (newParent == null)
													{
														newParent = newBundleDir;
														LOG.warn("  Failed to find the new parent directory " + newParentRelativePath + " for file " + child.getPath() + ".");
													}
												}

												String fileName = child.getName();
												// Only a leading match is renamed:
												// "myCmpController.js" becomes
												// "newCmpController.js". An LWC file without the
												// prefix keeps its name, and a non-LWC file without
												// it is not copied at all.
												if (isLwc || startsWithIgnoreCase(fileName, metadataNameLocalOnly))
												{
													String newFileName = fileName.replaceFirst("(?i)^" + metadataNameLocalOnly, newName);
													// The lambda below needs an effectively final
													// reference, and newParent is reassigned above.
													VirtualFile copy = newParent;
													// The copy runs through the builder so that its
													// file-creation event handling is skipped for these
													// files.
													VirtualFile copiedFile = forceComBuilder.runIgnoringFileCreationEvents((ThrowableComputable<VirtualFile, IOException>) () ->
															VfsUtilCore.copyFile(LightningBundleCopyHandler.class, child, copy, newFileName));
													if (copiedFile != null)
													{
														LOG.info("  " + VfsUtil.getRelativePath(child, virtualFile) + " => " + VfsUtil.getRelativePath(copiedFile, newBundleDir));
													}
													else
													{
														LOG.warn("  Failed to copy " + child.getName() + " to " + newFileName + ".");
													}
												}
											}
										}

										// Open the primary Lightning bundle file in the editor.
										VirtualFile lightningBundlePrimaryFile = LightningBundleUtil.getLightningBundlePrimaryFile(project, newBundleDir);
										if (lightningBundlePrimaryFile != null)
										{
											FileEditorManager.getInstance(project).openFile(lightningBundlePrimaryFile, true);
										}

										// Add the new Lightning bundle directory to the metadata subscription, then deploy it.
										MetadataSubscriptionSynchronizationListenerRegistrar.getInstance(project).addToMetadataSubscription(Collections.singleton(newBundleDir), false);

										PsiDirectory newSourceDirectory = IcFileUtil.findDirectory(project, newBundleDir);
										if (newSourceDirectory != null)
										{
											// Deployment is deferred with invokeLater so that it
											// runs after this write action has finished.
											ApplicationManager.getApplication().invokeLater(() -> IcFileTemplateUtil.deployCreatedFile(newSourceDirectory));
										}
										else
										{
											LOG.warn("Failed to find the new source file for deployment.");
										}
									}
									else
									{
										throw new IllegalStateException("Failed to find a builder for project '" + project.getName() + "', directory '" + newBundleDir.getName() + "'.");
									}
								}
								else
								{
									LOG.warn("Failed to copy " + virtualFile.getName() + " into " + newName + ".");
								}
							}
							catch (IOException e)
							{
								// createChildDirectory and copyFile failures land here; files
								// copied before the failure remain.
								IcExceptionUtil.handleError(e);
							}
						});
					}
					else
					{
						if (LOG.isDebugEnabled())
						{
							LOG.debug("The user cancelled the copy operation.");
						}
					}
				}
				else
				{
					LOG.warn("No target directory found for copy.");
				}
			}
			else
			{
				LOG.warn("Expected a Lightning bundle directory but found " + (virtualFile != null ? virtualFile.getPath() : "<unknown>") + ".");
			}
		}
		else
		{
			LOG.warn("Expected exactly one element containing a Lightning bundle directory. Found " + (elements != null ? elements.length : 0) + " elements.");
		}
	}

	@Override
	public void doClone(PsiElement element)
	{
	}
}
