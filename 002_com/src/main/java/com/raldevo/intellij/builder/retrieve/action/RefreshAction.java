/*
 * Refreshes local metadata for the files selected in the IDE, one module at a time.
 * getContextFiles first widens the raw selection: bundle content becomes its bundle directory, and
 * a directory becomes its non-directory descendants that lie under a source root.
 * doActionPerformed groups those files by module and reads the module builder's metadata package.
 * It keeps a file only where its metadata type, or one of that type's child types, has a matching
 * member in the package, and turns each match into a BuildSelection. All selections are then
 * handed to each module's builder refresh, in module dependency order.
 */
package com.raldevo.intellij.builder.retrieve.action;

import com.raldevo.intellij.builder.BuildSelection;
import com.raldevo.intellij.builder.ChildMetadataType;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.common.action.AbstractRaldeVoAction;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.metadata.util.BundleUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.util.IcDebugUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.Package;
import com.sforce.soap.metadata.PackageTypeMembers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public class RefreshAction extends AbstractRaldeVoAction
{
	private static final Logger LOG = Logger.getInstance(RefreshAction.class);

	@Nullable
	@Override
	protected RaldeVoConnectionConfig.ConnectionType[] getUnsupportedConnectionTypes()
	{
		// Scratch-org connection types are reported as unsupported, so this action does not apply
		// to them.
		return RaldeVoConnectionConfig.ConnectionType.SCRATCH_ORG_CONNECTION_TYPES;
	}

	@Override
	protected void doActionPerformed()
	{
		// Only checks that some module is selected; the modules used below come from mapping each
		// file to its own module.
		if( ContainerUtil.isEmpty( getSelectedModules() ))
			return;

		List<VirtualFile> selectedFiles = getContextFiles();

		if( ContainerUtil.isEmpty( selectedFiles ))
		{
			LOG.info( "No files selected for refresh." );
			return;
		}

		Project project = getProject();

		// The linked-set multimap keeps files in selection order and stores a file only once per
		// module; files with no module are dropped at the null check below.
		MultiMap<Module, VirtualFile> selectedFilesByModule = MultiMap.createLinkedSet();

		for( VirtualFile selectedFile : selectedFiles )
		{
			Module module = IcFileUtil.findModuleForFile( selectedFile, project );
			if( module != null )
			{
				selectedFilesByModule.putValue( module, selectedFile );
			}
		}

		if( selectedFilesByModule.isEmpty() )
		{
			return;
		}

		MultiMap<Module, BuildSelection> refreshSelectionsByModule = MultiMap.createLinkedSet();

		// Metadata describes are loaded once, before any builder is asked for build selections.
		initializeMetadataDescribes();

		for( Map.Entry<Module, Collection<VirtualFile>> entry : selectedFilesByModule.entrySet() )
		{
			Module module = entry.getKey();
			if( LOG.isDebugEnabled() )
				LOG.debug( "Processing selections for module " + module.getName() + "." );

			ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder( module );

			if( forceComBuilder == null )
			{
				LOG.info( "No builder found for module " + module.getName() + "." );
				continue;
			}

			try
			{
				// A null package leaves nothing to match files against, so the module is skipped
				// without any refresh selections.
				Package metadataPackage = forceComBuilder.createMetadataPackage( module );

				if( metadataPackage == null )
				{
					continue;
				}

				if( LOG.isDebugEnabled() )
					LOG.debug( "Using metadata subscription:\n" + IcDebugUtil.DEBUG_GSON.toJson( metadataPackage ) );

				// Type names are upper-cased as keys, so the lookups by parent and child type
				// below ignore case, while member names keep their case; a type with no members is
				// never stored and so matches nothing.
				MultiMap<String,String> selectedMetadataCache = MultiMap.createLinkedSet();

				List<PackageTypeMembers> metadataPackageTypes = metadataPackage.getTypes();
				if( !ContainerUtil.isEmpty( metadataPackageTypes ))
				{
					for( PackageTypeMembers metadataPackageType : metadataPackageTypes )
					{
						String metadataType = metadataPackageType.getName();
						List<String> metadataMembers = metadataPackageType.getMembers();
						if( !ContainerUtil.isEmpty(metadataMembers))
						{
							selectedMetadataCache.putValues( metadataType.toUpperCase(), metadataMembers );
						}
					}
				}

				if( LOG.isDebugEnabled() )
					LOG.debug( "Using metadata type=>member map:\n" + selectedMetadataCache );


				for( VirtualFile selectedFile : entry.getValue() )
				{
					// Companion meta-xml files are skipped and never become selections themselves.
					if( MetaXmlFileType.isSupportingMetaXmlFile( selectedFile ) )
					{
						continue;
					}

					BuildSelection selection = forceComBuilder.getBuildSelection( module, selectedFile );

					if( selection == null )
						continue;

					// This relative path is the member name compared against the package members
					// below; for example, with members "*" or "foo" for the file's type, a file
					// whose relative path is "Foo" matches, since the second test ignores case.
					String metadataMember = forceComBuilder.getMetadataTypeDirRelativePath( module, selection.getVirtualFile() );

					if( LOG.isDebugEnabled() )
						LOG.debug( "Checking whether " + metadataMember + " is part of the metadata subscription." );

					DescribeMetadataObject metadataDescribe = selection.getMetadataDescribe();

					if( metadataDescribe != null )
					{
						String metadataTypeName = metadataDescribe.getXmlName();

						if( LOG.isDebugEnabled() )
							LOG.debug( "Checking metadata type " + metadataTypeName + " for inclusion based on selection." );

						Collection<String> metadataMemberSelections = selectedMetadataCache.get( metadataTypeName.toUpperCase() );

						if( !ContainerUtil.isEmpty( metadataMemberSelections ))
						{
							for( String metadataMemberSelection : metadataMemberSelections )
							{
								if( LOG.isDebugEnabled() )
									LOG.debug( "  Evaluating " + metadataMemberSelection + "." );

								// The break stops at the first matching member, so the parent
								// selection is added once per file.
								if( StringUtil.equals( metadataMemberSelection, "*" ) ||
									StringUtil.equalsIgnoreCase( metadataMemberSelection, metadataMember ))
								{
									if( LOG.isDebugEnabled() )
										LOG.debug( "  Including metadata type " + metadataTypeName + "." );

									refreshSelectionsByModule.putValue( module, selection );
									break;
								}
							}
						}
						else if( LOG.isDebugEnabled() )
							LOG.debug( "  No members selected." );

						// Child types are checked whether or not the parent type matched, so a
						// file can yield both a parent selection and child selections.
						List<String> childXmlNames = metadataDescribe.getChildXmlNames();

						if( !ContainerUtil.isEmpty( childXmlNames ) )
						{
							for( String childXmlName : childXmlNames )
							{
								if( LOG.isDebugEnabled() )
									LOG.debug( "  Checking child metadata type " + childXmlName + " for inclusion based on selection." );


								metadataMemberSelections = selectedMetadataCache.get( childXmlName.toUpperCase() );

								if( !ContainerUtil.isEmpty( metadataMemberSelections ))
								{
									for( String metadataMemberSelection : metadataMemberSelections )
									{
										if( LOG.isDebugEnabled() )
											LOG.debug( "  Evaluating " + metadataMemberSelection + "." );

										// Child members also match when they begin with the member
										// name plus "." or "-"; for member "Account", both
										// "Account.Name" and "Account-Layout" match, but
										// "AccountX.Name" does not. There is no break, so every
										// matching child member adds its own BuildSelection.
										if( StringUtil.equals( metadataMemberSelection, "*" ) ||
											StringUtil.equalsIgnoreCase( metadataMemberSelection, metadataMember ) ||
											StringUtil.startsWithIgnoreCase( metadataMemberSelection, metadataMember + "." ) ||
											StringUtil.startsWithIgnoreCase( metadataMemberSelection, metadataMember + "-" ))
										{
											if( LOG.isDebugEnabled() )
												LOG.debug( "    Including child metadata type " + childXmlName + "." );

											// ChildMetadataType.valueOf throws
											// IllegalArgumentException when the child name is not
											// one of its constants; the catch below then ends
											// processing for the rest of this module.
											refreshSelectionsByModule.putValue( module,
												new BuildSelection( metadataDescribe,
													ChildMetadataType.valueOf( childXmlName ), metadataMemberSelection, null, selectedFile ));
										}
									}
								}
								else if( LOG.isDebugEnabled() )
									LOG.debug( "  No members selected." );
							}
						}
					}
				}
			}
			catch( Exception ex )
			{
				// Any failure while processing a module is reported, and the loop goes on to the
				// next module; selections already collected for the failed module are still
				// refreshed.
				IcExceptionUtil.handleError( project, ex );
			}
		}

		if( !refreshSelectionsByModule.isEmpty() )
		{
			LOG.info( "Refreshing metadata for requested modules." );
			// Modules are sorted with the module manager's dependency comparator, so each
			// builder's refresh follows that order.
			List<Module> modulesWithSelectedFiles = new ArrayList<>( refreshSelectionsByModule.keySet() );
			modulesWithSelectedFiles.sort( ModuleManager.getInstance( project ).moduleDependencyComparator() );
			for( Module module : modulesWithSelectedFiles )
			{
				ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder( module );

				if( forceComBuilder != null )
				{
					Collection<BuildSelection> buildSelections = refreshSelectionsByModule.get( module );

					// Guards against a null collection before it is joined for logging and passed
					// to refresh.
					if( buildSelections == null )
						buildSelections = Collections.emptySet();

					if( LOG.isDebugEnabled() )
						LOG.debug( "Refreshing for module " + module.getName() + ": { " + StringUtil.join( buildSelections, ", " ) + " }." );

					forceComBuilder.refresh( module, buildSelections );
				}
				else
					LOG.warn( "Failed to find a builder for module " + module.getName() );
			}
		}
		else
			LOG.info( "No build selections for refresh." );
	}

	/**
	 * Expands the context selection into the files to refresh. The LinkedHashSet keeps first-seen
	 * order and removes duplicates, so two files from the same bundle add its bundle directory
	 * only once. A file whose source-root-relative path is empty is skipped as not under a source
	 * root.
	 */
	@Override
	protected List<VirtualFile> getContextFiles()
	{
		Set<VirtualFile> contextualFiles = new LinkedHashSet<>();

		Collection<VirtualFile> possibleContextFiles = super.getContextFiles();

		if( !ContainerUtil.isEmpty( possibleContextFiles ))
		{
			Project project = getProject();

			if( LOG.isDebugEnabled() )
				LOG.debug( "Processing contextually-selected files: { " +
						StringUtil.join( possibleContextFiles, virtualFile -> IcFileUtil.getSourceRootRelativePath( project, virtualFile ), ", " ) +
						" }." );

			for( VirtualFile selectedFile : possibleContextFiles )
			{
				String selectedFileRelativePath = IcFileUtil.getSourceRootRelativePath( project, selectedFile );

				if( BundleUtil.isBundleContent( project, selectedFile ) )
				{
					if( LOG.isDebugEnabled() )
						LOG.debug( "  " + selectedFileRelativePath + " is bundle content. Adding the bundle directory." );

					// Nothing is added when the bundle directory cannot be found (null).
					ContainerUtil.addIfNotNull( contextualFiles, BundleUtil.getBundleDirectory( project, selectedFile ));
				}
				else if( selectedFile.isDirectory() )
				{
					if( LOG.isDebugEnabled() )
						LOG.debug( "  " + selectedFileRelativePath + " is a directory. Adding descendants." );

					// Directories found among the descendants are never added themselves; only
					// their files and any bundle directories are added.
					List<VirtualFile> childFiles = VfsUtil.collectChildrenRecursively( selectedFile );

					if( !ContainerUtil.isEmpty( childFiles ))
					{
						for( VirtualFile childFile : childFiles )
						{
							String childFileRelativePath = IcFileUtil.getSourceRootRelativePath( project, childFile );

							if( BundleUtil.isBundleContent( project, childFile ) )
							{
								if( LOG.isDebugEnabled() )
									LOG.debug( "  " + childFileRelativePath + " is bundle content. Adding the bundle directory." );

								ContainerUtil.addIfNotNull( contextualFiles, BundleUtil.getBundleDirectory( project, childFile ));
							}
							else if( !childFile.isDirectory() )
							{
								if( StringUtil.isNotEmpty( childFileRelativePath ))
								{
									if( LOG.isDebugEnabled() )
										LOG.debug( "  " + childFileRelativePath + " is a metadata file. Adding it." );

									contextualFiles.add( childFile );
								}
								else if( LOG.isDebugEnabled() )
									LOG.debug( "  Skipping '" + childFile.getPath() + "' because it does not appear to be under a source root." );
							}
						}
					}
				}
				else
				{
					if( StringUtil.isNotEmpty( selectedFileRelativePath ))
					{
						if( LOG.isDebugEnabled() )
							LOG.debug( "  " + selectedFileRelativePath + " is a metadata file. Adding it." );

						contextualFiles.add( selectedFile );
					}
					else if( LOG.isDebugEnabled() )
						LOG.debug( "  Skipping '" + selectedFile.getPath() + "' because it does not appear to be under a source root." );
				}
			}
		}

		return new ArrayList<>( contextualFiles );
	}
}
