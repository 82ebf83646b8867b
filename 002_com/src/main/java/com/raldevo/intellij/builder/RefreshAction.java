/*
 * Refreshes from the server the metadata behind the files selected in the IDE, limited to what
 * each module's metadata package subscribes to. getContextFiles turns the raw selection into
 * metadata files and bundle directories, and doActionPerformed groups those by module. For each
 * module it asks the builder for its subscription package and a BuildSelection per file, keeping
 * the selections whose type or child types the package covers. It then calls refresh on each
 * module's builder in dependency order. update hides the action for SFDX projects.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.action.AbstractRaldeVoAction;
import com.raldevo.intellij.filetype.MetaXmlFileType;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.resourcebundle.StaticResourceBundleUtil;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.util.RaldeVoDebugUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.PackageTypeMembers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RefreshAction extends AbstractRaldeVoAction
{
	private static final Logger LOG = Logger.getInstance(RefreshAction.class);

	@Override
	protected void doActionPerformed()
	{
		// Nothing happens, not even a log line, when no module is selected.
		List<Module> selectedModules = getSelectedModules();

		if (!ContainerUtil.isEmpty(selectedModules))
		{
			List<VirtualFile> contextFiles = getContextFiles();
			if (!ContainerUtil.isEmpty(contextFiles))
			{
				Project                           project              = getProject();

				// Files outside any module are dropped here, since every later step needs a
				// module's builder.
				MultiMap<Module, VirtualFile> contextFilesByModule = new LinkedSetBasedMultiMap<Module, VirtualFile>();
				for (VirtualFile contextFile : contextFiles)
				{
					Module module = ModuleUtilCore.findModuleForFile(contextFile, project);
					if (module != null)
					{
						contextFilesByModule.putValue(module, contextFile);
					}
				}

				if (!contextFilesByModule.isEmpty())
				{
					MultiMap<Module, BuildSelection> buildSelectionsByModule = new LinkedSetBasedMultiMap<Module, BuildSelection>();

					// Loaded once for all modules, before any builder work in the loop below.
					initializeMetadataDescribes();

					Set<Map.Entry<Module, Collection<VirtualFile>>> contextFileEntries = contextFilesByModule.entrySet();
					for (Map.Entry<Module, Collection<VirtualFile>> entry : contextFileEntries)
					{
						Module module = entry.getKey();
						if (LOG.isDebugEnabled())
						{
							LOG.debug("Processing selections for module " + module.getName() + ".");
						}

						ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
						if (forceComBuilder != null)
						{
							// Failures are handled per module: an exception is reported through
							// handleError and skips the rest of that module's files, while later
							// modules are still processed.
							try
							{
								com.sforce.soap.metadata.Package metadataPackage = forceComBuilder.createMetadataPackage(module);
								// A null package means this module has no subscription, so none of
								// its files are refreshed.
								if (metadataPackage != null)
								{
									if (LOG.isDebugEnabled())
									{
										LOG.debug("Using metadata subscription:\n" + RaldeVoDebugUtil.DEBUG_GSON.toJson(metadataPackage));
									}

									// Keys are upper-cased type names so lookups by describe XML
									// name ignore case; member values are kept as written and
									// compared case-insensitively below.
									MultiMap<String, String> metadataMembersByType = new LinkedSetBasedMultiMap<String, String>();
									List<PackageTypeMembers> metadataTypes         = metadataPackage.getTypes();
									if (!ContainerUtil.isEmpty(metadataTypes))
									{
										for (PackageTypeMembers metadataType : metadataTypes)
										{
											String       metadataTypeName    = metadataType.getName();
											List<String> metadataTypeMembers = metadataType.getMembers();
											if (!ContainerUtil.isEmpty(metadataTypeMembers))
											{
												metadataMembersByType.putValues(metadataTypeName.toUpperCase(), metadataTypeMembers);
											}
										}
									}

									if (LOG.isDebugEnabled())
									{
										LOG.debug("Using metadata type=>member map:\n" + metadataMembersByType);
									}

									Collection<VirtualFile> contextFilesForModule = entry.getValue();
									for (VirtualFile contextFile : contextFilesForModule)
									{
										// Files that MetaXmlFileType reports as supporting meta
										// XML produce no selection of their own.
										if (!MetaXmlFileType.isSupportingMetaXmlFile(contextFile))
										{
											BuildSelection buildSelection = forceComBuilder.getBuildSelection(contextFile);
											if (buildSelection != null)
											{
												// This type-directory-relative path is the name
												// matched against manifest members; for example, a
												// selection at path Account matches the member
												// Account or account.
												String buildSelectionRelativePath = forceComBuilder.getMetadataTypeDirRelativePath(buildSelection);
												if (LOG.isDebugEnabled())
												{
													LOG.debug("Checking whether " + buildSelectionRelativePath + " is part of the metadata subscription.");
												}

												DescribeMetadataObject metadataDescribe = buildSelection.getMetadataDescribe();
												if (metadataDescribe != null)
												{
													String metadataTypeName = metadataDescribe.getXmlName();
													if (LOG.isDebugEnabled())
													{
														LOG.debug("Checking metadata type " + metadataTypeName + " for inclusion based on selection.");
													}

													Collection<String> metadataTypeMembers = metadataMembersByType.get(metadataTypeName.toUpperCase());
													if (!ContainerUtil.isEmpty(metadataTypeMembers))
													{
														// The label lets the first matching member end the
														// scan, so this loop adds a file's own selection at
														// most once.
														MEMBER_NAME_LOOP:
														for (String metadataTypeMember : metadataTypeMembers)
														{
															if (LOG.isDebugEnabled())
															{
																LOG.debug("  Evaluating " + metadataTypeMember + ".");
															}

															// Only a literal "*" acts as a wildcard; any other
															// member must equal the relative path, ignoring
															// case.
															if (StringUtil.equals(metadataTypeMember, "*") || StringUtil.equalsIgnoreCase(metadataTypeMember, buildSelectionRelativePath))
															{
																if (LOG.isDebugEnabled())
																{
																	LOG.debug("  Including metadata type " + metadataTypeName + ".");
																}

																buildSelectionsByModule.putValue(module, buildSelection);
																break MEMBER_NAME_LOOP;
															}
														}
													}
													else if (LOG.isDebugEnabled())
													{
														LOG.debug("  No members selected.");
													}

													// Child types are checked even when the parent type
													// itself matched, so one file can yield both its own
													// selection and child selections.
													List<String> childTypeNames = metadataDescribe.getChildXmlNames();
													if (!ContainerUtil.isEmpty(childTypeNames))
													{
														for (String childTypeName : childTypeNames)
														{
															if (LOG.isDebugEnabled())
															{
																LOG.debug("  Checking child metadata type " + childTypeName + " for inclusion based on selection.");
															}

															Collection<String> childTypeMembers = metadataMembersByType.get(childTypeName.toUpperCase());
															if (!ContainerUtil.isEmpty(childTypeMembers))
															{
																for (String childTypeMember : childTypeMembers)
																{
																	if (LOG.isDebugEnabled())
																	{
																		LOG.debug("  Evaluating " + childTypeMember + ".");
																	}

																	// A child member is included when it is a wildcard,
																	// equals the path or names a child of it: with path
																	// Account, the members Account.Name__c and
																	// Account-Some Layout both match, while
																	// AccountTeam.X does not.
																	if (StringUtil.equals(childTypeMember, "*")
																			|| StringUtil.equalsIgnoreCase(childTypeMember, buildSelectionRelativePath)
																			|| StringUtil.startsWithIgnoreCase(childTypeMember, buildSelectionRelativePath + "." )
																			|| StringUtil.startsWithIgnoreCase(childTypeMember, buildSelectionRelativePath + "-" ))
																	{
																		if (LOG.isDebugEnabled())
																		{
																			LOG.debug("    Including child metadata type " + childTypeName + ".");
																		}

																		// Each matching member gets its own selection
																		// carrying the parent describe, the child type and
																		// that member name, so a "*" member yields a child
																		// selection named "*". valueOf throws
																		// IllegalArgumentException for a child type name
																		// with no matching ChildMetadataType constant, and
																		// the catch below handles it.
																		BuildSelection childBuildSelection = new BuildSelection(
																				metadataDescribe,
																				BuildOptionsCheckboxTreeNode.ChildMetadataType.valueOf(childTypeName),
																				childTypeMember,
																				null, contextFile);

																		buildSelectionsByModule.putValue(module, childBuildSelection);
																	}
																}
															}
															else if (LOG.isDebugEnabled())
															{
																LOG.debug("  No members selected.");
															}
														}
													}
												}
											}
										}
									}
								}
							}
							catch (Exception e)
							{
								RaldeVoExceptionUtil.handleError(project, e);
							}
						}
						else
						{
							LOG.info("No builder found for module " + module.getName() + ".");
						}
					}

					// When no file matched any subscription, nothing is sent to any builder.
					if (!buildSelectionsByModule.isEmpty())
					{
						LOG.info("Refreshing metadata for requested modules.");

						// Modules are refreshed in the order the project's module dependency
						// comparator gives, not in selection order.
						List<Module> sortedModules = new ArrayList<Module>(buildSelectionsByModule.keySet());
						sortedModules.sort(ModuleManager.getInstance(project).moduleDependencyComparator());

						for (final Module module : sortedModules)
						{
							// The builder is looked up again; a module whose builder is now
							// missing is logged and skipped.
							ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
							if (forceComBuilder != null)
							{
								Collection<BuildSelection> buildSelections = buildSelectionsByModule.get(module);
								// Every key came from putValue, but this check still guarantees
								// that refresh receives a collection rather than null.
								if (buildSelections == null)
								{
									buildSelections = Collections.emptySet();
								}

								if (LOG.isDebugEnabled())
								{
									LOG.debug("Refreshing for module " + module.getName() + ": { " + StringUtil.join(buildSelections, ", " ) + " }.");
								}

								forceComBuilder.refresh(module, buildSelections);
							}
							else
							{
								LOG.warn("Failed to find a builder for module " + module.getName());
							}
						}
					}
					else
					{
						LOG.info("No build selections for refresh.");
					}
				}
			}
			else
			{
				LOG.info("No files selected for refresh.");
			}
		}
	}

	/**
	 * Expands the base selection into the files to refresh. Content of a static resource or
	 * Lightning bundle is replaced by its bundle directory, so the bundle is refreshed as a whole.
	 * A directory is replaced by its descendant files, with bundle content again collapsed to
	 * bundle directories, and any other entry is kept. The LinkedHashSet drops duplicates and
	 * keeps first-seen order, so selecting three files of one Lightning bundle yields a single
	 * directory entry.
	 */
	@Override
	protected List<VirtualFile> getContextFiles()
	{
		Set<VirtualFile> contextFiles    = new LinkedHashSet<VirtualFile>();

		Collection<VirtualFile> rawContextFiles = super.getContextFiles();

		if (!ContainerUtil.isEmpty(rawContextFiles))
		{
			final Project                           project              = getProject();

			// The relative paths in the debug listing are computed only when debug logging is on,
			// since building the listing walks every selected file.
			if (LOG.isDebugEnabled())
			{
				LOG.debug("Processing contextually-selected files: { " + StringUtil.join(rawContextFiles, new Function<VirtualFile, String>()
				{
					@Override
					public String fun( VirtualFile virtualFile )
					{
						return ApexPsiUtil.getSourceRootRelativePath(project, virtualFile);
					}
				}, ", " ) + " }.");
			}

			for (VirtualFile rawContextFile : rawContextFiles)
			{
				String sourceRootRelativePath = ApexPsiUtil.getSourceRootRelativePath(project, rawContextFile);

				if (StaticResourceBundleUtil.isStaticResourceBundleContent(rawContextFile))
				{
					if (LOG.isDebugEnabled())
					{
						LOG.debug("  " + sourceRootRelativePath + " is static resource bundle content. Adding the bundle directory.");
					}

					// addIfNotNull skips content whose bundle directory can't be resolved, instead
					// of adding null.
					ContainerUtil.addIfNotNull(contextFiles, StaticResourceBundleUtil.getStaticResourceBundleDirectory(rawContextFile));
				}
				else if (LightningBundleUtil.isLightningBundleContent(rawContextFile))
				{
					if (LOG.isDebugEnabled())
					{
						LOG.debug("  " + sourceRootRelativePath + " is Lightning bundle content. Adding the bundle directory.");
					}

					ContainerUtil.addIfNotNull(contextFiles, LightningBundleUtil.getLightningBundleDirectory(rawContextFile));
				}
				else if (rawContextFile.isDirectory())
				{
					if (LOG.isDebugEnabled())
					{
						LOG.debug("  " + sourceRootRelativePath + " is a directory. Adding descendants.");
					}

					List<VirtualFile> children = VfsUtil.collectChildrenRecursively(rawContextFile);
					if (!ContainerUtil.isEmpty(children))
					{
						for (VirtualFile child : children)
						{
							String childSourceRootRelativePath = ApexPsiUtil.getSourceRootRelativePath(project, child);
							if (StaticResourceBundleUtil.isStaticResourceBundleContent(child))
							{
								if (LOG.isDebugEnabled())
								{
									LOG.debug("  " + childSourceRootRelativePath + " is static resource bundle content. Adding the bundle directory.");
								}

								ContainerUtil.addIfNotNull(contextFiles, StaticResourceBundleUtil.getStaticResourceBundleDirectory(child));
							}
							else if (LightningBundleUtil.isLightningBundleContent(child))
							{
								if (LOG.isDebugEnabled())
								{
									LOG.debug("  " + childSourceRootRelativePath + " is Lightning bundle content. Adding the bundle directory.");
								}

								ContainerUtil.addIfNotNull(contextFiles, LightningBundleUtil.getLightningBundleDirectory(child));
							}
							else if (!child.isDirectory())
							{
								if (LOG.isDebugEnabled())
								{
									LOG.debug("  " + childSourceRootRelativePath + " is a metadata file. Adding it.");
								}

								// Only non-directory descendants reach here; descendant
								// directories are never added themselves, only their files and
								// bundle directories.
								contextFiles.add(child);
							}
						}
					}
				}
				else
				{
					if (LOG.isDebugEnabled())
					{
						LOG.debug("  " + sourceRootRelativePath + " is a metadata file. Adding it.");
					}

					contextFiles.add(rawContextFile);
				}
			}
		}

		return new ArrayList<VirtualFile>(contextFiles);
	}

	/**
	 * Leaves the availability the base class sets unchanged, except for SFDX projects, where the
	 * action is hidden and disabled.
	 */
	@Override
	public void update( AnActionEvent event )
	{
		super.update(event);

		Presentation presentation = event.getPresentation();
		if (presentation.isEnabled() || presentation.isVisible())
		{
			if (SfdxUtil.isSfdxProject(event.getProject()))
			{
				presentation.setEnabledAndVisible(false);
			}
		}
	}
}
