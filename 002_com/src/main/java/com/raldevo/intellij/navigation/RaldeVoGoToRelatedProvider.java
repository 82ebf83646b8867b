/*
 * Supplies IntelliJ "Go to Related" targets for Apex classes, sobject files, metadata XML, static
 * resources, Visualforce pages and Lightning bundles. getItems appends the results of five
 * independent lookups in a fixed order, and each lookup returns a possibly empty list whose items
 * carry a group label. The Visualforce and Lightning lookups both run a reference search on the
 * file's top-level Apex class. Both also use a shared helper that turns controllers declared in
 * markup into targets sorted by name. No state is kept between calls, and nothing is offered while
 * the product is disabled.
 */
package com.raldevo.intellij.navigation;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.completion.EmbeddedMarkupUtil;
import com.raldevo.intellij.filetype.ApexClassFile;
import com.raldevo.intellij.filetype.ApexClassFileType;
import com.raldevo.intellij.filetype.EmbeddedMarkupFile;
import com.raldevo.intellij.filetype.MetaXmlFileType;
import com.raldevo.intellij.filetype.SobjectFileType;
import com.raldevo.intellij.filetype.StaticResourceFileTypeDetector;
import com.raldevo.intellij.filetype.VisualforceFileType;
import com.raldevo.intellij.index.ApexSObjectTypeShortNameIndex;
import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.resourcebundle.StaticResourceBundleUtil;
import com.raldevo.symtab.ApexDataType;
import com.intellij.navigation.GotoRelatedItem;
import com.intellij.navigation.GotoRelatedProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.Query;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class RaldeVoGoToRelatedProvider extends GotoRelatedProvider {
	@NotNull
	@Override
	public List<? extends GotoRelatedItem> getItems(@NotNull final PsiElement element) {
		// License gate: when the product is disabled, every element gets an empty list, whatever
		// its file type.
		if ( LicenseValidator.isProductDisabled() ) return Collections.emptyList();

		// The returned list keeps the order of the calls below: metadata, sobject, static
		// resource, Visualforce, then Lightning items.
		final List<GotoRelatedItem> list = new LinkedList<>();

		ContainerUtil.addAllNotNull( list, addMetaXmlRelationships( element ) );
		ContainerUtil.addAllNotNull( list, addSObjectRelationships( element ) );
		ContainerUtil.addAllNotNull( list, addStaticResourceRelationships( element ) );
		ContainerUtil.addAllNotNull( list, addVisualforceRelationships( element ) );
		ContainerUtil.addAllNotNull( list, addLightningRelationships( element ) );

		return list;
	}

	@NotNull
	private static List<GotoRelatedItem> addMetaXmlRelationships( @NotNull final PsiElement element ) {
		final List<GotoRelatedItem> relatedItems = new LinkedList<>();

		final Project project = element.getProject();
		final VirtualFile virtualFile = ApexPsiUtil.getVirtualFile( element );
		if ( project != null && virtualFile != null ) {
			final PsiManager psiManager = PsiManager.getInstance( project );
			// The two branches are exclusive, so a single call yields at most one item.
			if ( MetaXmlFileType.isSupportingMetaXmlFile( virtualFile ) ) {
				final VirtualFile metadataFile = MetaXmlFileType.getMetadataFile( virtualFile );
				if ( metadataFile != null ) {
					final PsiFile metadataPsiFile = psiManager.findFile( metadataFile );
					if ( metadataPsiFile != null ) {
						relatedItems.add( new GotoRelatedItem( metadataPsiFile, metadataPsiFile.getFileType().getName() ) );
					}
				}
			}
			else {
				final VirtualFile metaXmlFile = MetaXmlFileType.getMetaXmlFile( virtualFile );
				if ( metaXmlFile != null ) {
					final PsiFile metaXmlPsiFile = psiManager.findFile( metaXmlFile );
					if ( metaXmlPsiFile != null ) {
						relatedItems.add( new GotoRelatedItem( metaXmlPsiFile, "Metadata" ) );
					}
				}
			}
		}

		return relatedItems;
	}

	@NotNull
	private static List<GotoRelatedItem> addSObjectRelationships( @NotNull final PsiElement element ) {
		final List<GotoRelatedItem> relatedItems = new LinkedList<>();

		final PsiFile containingFile = ApexPsiUtil.getContainingFile( element );
		if ( containingFile != null ) {
			final Project project = element.getProject();
			if ( project != null ) {
				final VirtualFile virtualFile = containingFile.getVirtualFile();
				if ( virtualFile != null ) {
					// The namespace and scope are computed once for both branches, but only the
					// sobject-file branch filters by namespace.
					final String namespace = ApexLanguage.getNamespace( element );
					final GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope( element );

					//If we are in an ApexClassFile of an sobject family, find our sobject files
					if ( ApexClassFileType.isInstance( virtualFile ) ) {
						if ( containingFile instanceof ApexClassFile ) {
							final ApexTypeDeclaration typeDeclaration = ( (ApexClassFile) containingFile ).getTypeDeclaration();
							if ( typeDeclaration instanceof ApexClassDeclaration && ApexLanguage.isSObjectType( (ApexClassDeclaration) typeDeclaration ) ) {
								final String sobjectFilename = SobjectFileType.getSobjectFilename( project, typeDeclaration.getName() );
								// A filename lookup can match several files in the scope, so each
								// match is checked and can become its own item.
								final Collection<VirtualFile> sobjectTypeVirtualFiles = FilenameIndex.getVirtualFilesByName( project, sobjectFilename, searchScope );
								if ( !ContainerUtil.isEmpty( sobjectTypeVirtualFiles ) ) {
									for ( final VirtualFile sobjectTypeVirtualFile : sobjectTypeVirtualFiles ) {
										// Matches that the index utility does not count as source
										// files are dropped here.
										if ( RaldeVoIndexUtil.getInstance().isSourceFile( sobjectTypeVirtualFile, true ) ) {
											final PsiFile sobjectTypeFile = PsiManager.getInstance( project ).findFile( sobjectTypeVirtualFile );
											if ( sobjectTypeFile != null ) {
												relatedItems.add( new GotoRelatedItem( sobjectTypeFile,
													ApexDataType.SOBJECT.getPreferredForm() ) );
											}
										}
									}
								}
							}
						}
					}
					//If we are an sobject file find the ApexClassFile
					else if ( SobjectFileType.isInstance( project, virtualFile ) ) {
						final String sobjectTypeName = SobjectFileType.getSobjectName( project, virtualFile );
						final List<ApexClassDeclaration> sobjectTypes = ApexSObjectTypeShortNameIndex.INSTANCE.getSObjectTypes( sobjectTypeName, project, searchScope );
						if ( !ContainerUtil.isEmpty( sobjectTypes ) ) {
							for ( final ApexClassDeclaration sobjectType : sobjectTypes ) {
								final String sobjectTypeNamespace = sobjectType.getNamespace();
								// Namespaces are compared ignoring case, so a declaration in "NS"
								// still matches an element whose namespace is "ns".
								if ( StringUtil.equalsIgnoreCase( namespace, sobjectTypeNamespace ) ) {
									final PsiFile file = ApexPsiUtil.getContainingFile( sobjectType );
									if ( file != null ) {
										// The target is the whole file that holds the declaration,
										// labeled with that file's type name.
										relatedItems.add( new GotoRelatedItem( file, file.getFileType().getName() ) );
									}
								}
							}
						}
					}
				}
			}
		}

		return relatedItems;
	}

	@NotNull
	private static List<GotoRelatedItem> addStaticResourceRelationships( @NotNull final PsiElement element ) {
		final List<GotoRelatedItem> relatedItems = new LinkedList<>();

		final Project project = element.getProject();
		final VirtualFile virtualFile = ApexPsiUtil.getVirtualFile( element );
		if ( project != null && virtualFile != null ) {
			// This step only runs for content inside a bundle directory. A resource file itself is
			// handled only by the second step.
			if ( StaticResourceBundleUtil.isStaticResourceBundleContent( virtualFile ) ) {
				final VirtualFile bundleDirectory = StaticResourceBundleUtil.getStaticResourceBundleDirectory( virtualFile );
				if ( bundleDirectory != null ) {
					final VirtualFile staticResourceFile = StaticResourceBundleUtil.getResourceForBundleDirectory( project, bundleDirectory );
					if ( staticResourceFile != null ) {
						final PsiFile psiStaticResourceFile = PsiManager.getInstance( project ).findFile( staticResourceFile );
						if ( psiStaticResourceFile != null ) {
							relatedItems.add( new GotoRelatedItem( psiStaticResourceFile, "Static Resource" ) );
						}
					}
				}
			}

			if ( StaticResourceFileTypeDetector.isInstance( virtualFile ) || StaticResourceBundleUtil.isStaticResourceBundleContent( virtualFile ) ) {
				// A resource file maps to its bundle directory through the project. A bundle
				// content file uses the directory that already contains it.
				final VirtualFile bundleDirectory = StaticResourceFileTypeDetector.isInstance( virtualFile )
					? StaticResourceBundleUtil.getBundleDirectoryForResource( project, virtualFile )
					: StaticResourceBundleUtil.getStaticResourceBundleDirectory( virtualFile );

				if ( bundleDirectory != null ) {
					// The walk is recursive, so files in nested folders of the bundle are offered
					// too.
					final List<VirtualFile> bundleContents = VfsUtil.collectChildrenRecursively( bundleDirectory );
					if ( !ContainerUtil.isEmpty( bundleContents ) ) {
						// Paths are sorted ignoring case, so "/b/A.css" comes before "/b/b.js"
						// even though uppercase letters sort first in plain string order.
						bundleContents.sort( ( bundleContent1, bundleContent2 ) -> StringUtil.compare( bundleContent1.getPath(), bundleContent2.getPath(), true ) );
						for ( final VirtualFile bundleContent : bundleContents ) {
							// Directories returned by the recursive walk are skipped, and so is
							// the file the user is in.
							if ( !bundleContent.isDirectory() && !Comparing.equal( virtualFile, bundleContent ) ) {
								final PsiFile psiBundleContent = PsiManager.getInstance( project ).findFile( bundleContent );
								if ( psiBundleContent != null ) {
									relatedItems.add( new GotoRelatedItem( psiBundleContent, "Static Resource Bundle" ) );
								}
							}
						}
					}
				}
			}
		}

		return relatedItems;
	}

	@NotNull
	private static List<GotoRelatedItem> addVisualforceRelationships( @NotNull final PsiElement element ) {
		final List<GotoRelatedItem> relatedItems = new LinkedList<>();

		final PsiFile containingFile = ApexPsiUtil.getContainingFile( element );
		if ( VisualforceFileType.isInstance( containingFile ) ) {
			// Controllers are read from the page's HTML view. Without that view, a Visualforce
			// page yields nothing.
			final XmlFile htmlFile = EmbeddedMarkupUtil.getHtmlFile( containingFile );
			if ( htmlFile != null ) {
				ContainerUtil.addAllNotNull( relatedItems, addControllerClassRelationships( htmlFile, "Visualforce" ) );
			}
		}
		else if ( containingFile instanceof ApexClassFile ) {
			final ApexDeclaration topLevelDeclaration = ( (ApexClassFile) containingFile ).getTopLevelDeclaration();
			if ( topLevelDeclaration instanceof ApexClassDeclaration ) {
				final ApexClassDeclaration classDeclaration = (ApexClassDeclaration) topLevelDeclaration;

				// The insertion-ordered set collapses several references from the same page into
				// one item, while keeping the order in which pages were first found.
				final Set<PsiElement> referenceFiles = new LinkedHashSet<>();
				// The search covers the class's use scope and only keeps references of the
				// plugin's own declaration-reference type.
				final Query<PsiReference> query = ReferencesSearch.search( classDeclaration, classDeclaration.getUseScope() );
				final Collection<PsiReference> references = query.findAll();
				for ( final PsiReference reference : references ) {
					if ( reference instanceof ApexDeclarationReference ) {
						final ApexDeclarationReference declarationReference = (ApexDeclarationReference) reference;
						final PsiElement referenceElement = declarationReference.getElement();
						final PsiFile referenceFile = ApexPsiUtil.getContainingFile( referenceElement );
						if ( VisualforceFileType.isInstance( referenceFile ) ) {
							// The item targets the page's embedded markup file rather than the PSI
							// file that holds the reference.
							final EmbeddedMarkupFile visualforceFile = EmbeddedMarkupUtil.getEmbeddedMarkupFile( referenceFile );
							ContainerUtil.addIfNotNull( referenceFiles, visualforceFile );
						}
					}
				}

				for ( final PsiElement referenceFile : referenceFiles ) {
					if ( referenceFile != null ) {
						relatedItems.add( new GotoRelatedItem( referenceFile, "Visualforce" ) );
					}
				}
			}
		}

		return relatedItems;
	}

	@NotNull
	private static List<GotoRelatedItem> addLightningRelationships( @NotNull final PsiElement element ) {
		final List<GotoRelatedItem> relatedItems = new LinkedList<>();

		final Project project = element.getProject();
		// This is not final because the reference loop below may point it at a bundle file instead
		// of the class file.
		VirtualFile virtualFile = ApexPsiUtil.getVirtualFile( element );
		if ( project != null && virtualFile != null ) {
			final PsiFile containingFile = ApexPsiUtil.getContainingFile( element );
			if ( containingFile instanceof ApexClassFile ) {
				final ApexDeclaration topLevelDeclaration = ( (ApexClassFile) containingFile ).getTopLevelDeclaration();
				if ( topLevelDeclaration instanceof ApexClassDeclaration ) {
					final ApexClassDeclaration classDeclaration = (ApexClassDeclaration) topLevelDeclaration;
					final Query<PsiReference> query = ReferencesSearch.search( classDeclaration, classDeclaration.getUseScope() );
					final Collection<PsiReference> references = query.findAll();
					for ( final PsiReference reference : references ) {
						if ( reference instanceof ApexDeclarationReference ) {
							final ApexDeclarationReference declarationReference = (ApexDeclarationReference) reference;
							final PsiElement referenceElement = declarationReference.getElement();
							final VirtualFile referenceVirtualFile = ApexPsiUtil.getVirtualFile( referenceElement );
							if ( LightningBundleUtil.isLightningBundleContent( referenceVirtualFile ) ) {
								// Each matching reference overwrites the previous one, so when
								// several bundles reference the class, only the bundle of the last
								// reference found is used.
								virtualFile = referenceVirtualFile;
							}
						}
					}
				}
			}

			final VirtualFile bundleDirectory = LightningBundleUtil.getLightningBundleDirectory( virtualFile );
			if ( bundleDirectory != null ) {
				// Only the direct children of the bundle are listed, unlike the recursive walk
				// used for static resource bundles.
				final VirtualFile[] children = bundleDirectory.getChildren();
				if ( children != null ) {
					for ( final VirtualFile child : children ) {
						// The current or substituted file and meta-xml companions are left out, so
						// the list shows the bundle's other source files.
						if ( !Comparing.equal( virtualFile, child ) && !MetaXmlFileType.isSupportingMetaXmlFile( child ) ) {
							final PsiFile childFile = PsiManager.getInstance( project ).findFile( child );
							if ( childFile != null ) {
								relatedItems.add( new GotoRelatedItem( childFile, "Lightning" ) );
							}
						}
					}
				}

				// Controller items are appended after the bundle's files and share the "Lightning"
				// group label.
				final VirtualFile markupFile = LightningBundleUtil.getLightningBundleMarkupFile( bundleDirectory );
				if ( markupFile != null ) {
					final PsiFile psiMarkupFile = PsiManager.getInstance( project ).findFile( markupFile );
					if ( psiMarkupFile != null ) {
						final XmlFile htmlFile = EmbeddedMarkupUtil.getHtmlFile( psiMarkupFile );
						if ( htmlFile != null ) {
							ContainerUtil.addAllNotNull( relatedItems, addControllerClassRelationships( htmlFile, "Lightning" ) );
						}
					}
				}
			}
		}

		return relatedItems;
	}

	@NotNull
	private static List<GotoRelatedItem> addControllerClassRelationships( @NotNull final XmlFile htmlFile, @NotNull final String group ) {
		final List<GotoRelatedItem> relatedItems = new LinkedList<>();
		final List<ApexNameIdentifier> nameIdentifiers = new LinkedList<>();
		for ( final ApexClassDeclaration controllerClass : EmbeddedMarkupUtil.getControllerClasses( htmlFile ) ) {
			final ApexNameIdentifier nameIdentifier = controllerClass.getNameIdentifier();
			ContainerUtil.addIfNotNull( nameIdentifiers, nameIdentifier );
		}

		// Names are compared ignoring case, so "accountCtrl" sorts before "ContactCtrl".
		nameIdentifiers.sort( ( nameIdentifier1, nameIdentifier2 ) -> StringUtil.compare( nameIdentifier1.getName(), nameIdentifier2.getName(), true ) );

		for ( final ApexNameIdentifier nameIdentifier : nameIdentifiers ) {
			if ( nameIdentifier != null ) {
				relatedItems.add( new GotoRelatedItem( nameIdentifier, group ) );
			}
		}

		return relatedItems;
	}
}
