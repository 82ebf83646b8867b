package com.raldevo.intellij.embeddedMarkup.util;

import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.apex.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.aura.fileType.AuraFileType;
import com.raldevo.intellij.common.index.CaseInsensitiveFilenameIndex;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupComponentFile;
import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupFile;
import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupFileType;
import com.raldevo.intellij.embeddedMarkup.lang.EmbeddedMarkupLanguage;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupFormula;
import com.raldevo.intellij.lwc.model.LightningWebComponent;
import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.util.FilesByExtensionCache;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcKeyUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.util.ResourceUtil;
import com.raldevo.intellij.visualforce.fileType.VisualforceFileType;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.io.StreamUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlNSDescriptor;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Utility functions related to embedded markup.
 */
public class EmbeddedMarkupUtil {

	private static final Logger LOG = Logger.getInstance(EmbeddedMarkupUtil.class);

	public static final String VISUALFORCE_XSD_DIR = "xsd/visualforce";
	public static final String AURA_XSD_DIR = "xsd/aura";

	public static final String XSD_EXTENSION = "xsd";
	public static final String DOT_XSD_EXTENSION = "." + XSD_EXTENSION;

	public static final String TAG_NAME_DELIMITER = ":";

	public static final String LOCAL_NAMESPACE = "c";

	/**
	 * The "c" namespace followed by the double-underscore namespace separator.
	 */
	public static final String LOCAL_NAMESPACE_PREFIX = LOCAL_NAMESPACE + "__";

	public static final String ID_ATTRIBUTE_NAME = "id";

	/**
	 * Joins nested component ids into a dotted path.
	 */
	private static final String COMPONENT_ID_DELIMITER = ".";

	/**
	 * Splits a comma list and drops the whitespace around each comma, so "A , B" gives "A" and
	 * "B".
	 */
	public static final String EXTENSIONS_DELIMITER = "\\s*,\\s*";

	public static final String ORGANIZATION_SOBJECT_TYPE_NAME = "Organization";
	public static final String PROFILE_SOBJECT_TYPE_NAME = "Profile";
	public static final String USER_SOBJECT_TYPE_NAME = "User";
	public static final String USER_ROLE_SOBJECT_TYPE_NAME = "UserRole";

	/**
	 * Module-scoped keys, so each module keeps its own parsed standard component names.
	 */
	private static final Key<MultiMap<String, String>> VISUALFORCE_STANDARD_COMPONENTS = IcKeyUtil.createModuleKey("VISUALFORCE_STANDARD_COMPONENTS");
	private static final Key<MultiMap<String, String>> AURA_STANDARD_COMPONENTS = IcKeyUtil.createModuleKey("AURA_STANDARD_COMPONENTS");

	/**
	 * Each attribute is read in this order, and the classes are collected into a set, so
	 * duplicates across attributes collapse.
	 */
	private static final String[] CONTROLLER_ATTRIBUTE_NAMES = new String[] {"controller", "extensions", "standardController"};

	private static final Map<String, Set<String>> XSD_FILENAMES = new HashMap<>();

	/**
	 * Captures only element declarations whose sole attribute is name and that end in ">", such as
	 * <xsd:element name="page">. Group 1 is the component name. \s+ already spans line breaks, so
	 * the flags matter only to anything added later.
	 */
	private static final Pattern XSD_ELEMENT_PATTERN = Pattern.compile("(?ms)<xsd:element\\s+name=['\"]([^'\"]+)['\"]\\s*>");

	/**
	 * A quoted literal where a backslash escapes any character and no raw line break may appear.
	 * For example, 'it\'s' matches as one literal.
	 */
	private static final String SINGLE_QUOTE_STRING_LITERAL_PATTERN = "'(?:[^'\\\\\\r\\n]|\\\\.)*'";
	private static final String DOUBLE_QUOTE_STRING_LITERAL_PATTERN = "\"(?:[^\"\\\\\\r\\n]|\\\\.)*\"";
	/**
	 * Group 1 is the whole literal, including its quotes.
	 */
	public static final Pattern STRING_LITERAL_PATTERN = Pattern.compile("(" + SINGLE_QUOTE_STRING_LITERAL_PATTERN + "|" + DOUBLE_QUOTE_STRING_LITERAL_PATTERN + ")");

	static {
		// Refresh the Visualforce XSD directory
		try {
			URL resourceUrl = EmbeddedMarkupUtil.class.getClassLoader().getResource(VISUALFORCE_XSD_DIR);
			String urlString = resourceUrl != null ? VfsUtil.convertFromUrl(resourceUrl) : null;
			VirtualFile xsdFile = urlString != null ? VirtualFileManager.getInstance().findFileByUrl(urlString) : null;
			if (xsdFile != null) {
				// Asynchronous, recursive VFS refresh of the bundled XSD directory. Failures are
				// logged as warnings and never stop class loading; the stack trace is logged only
				// with debug enabled.
				xsdFile.refresh(true, true);
			}
		} catch (Exception ex) {
			if (LOG.isDebugEnabled()) {
				LOG.warn("Failed to refresh the Visualforce XSDs.", ex);

			} else {
				LOG.warn("Failed to refresh the Visualforce XSDs: " + ex.getMessage());
			}
		}

		// Refresh the Aura XSD directory
		try {
			URL resourceUrl = EmbeddedMarkupUtil.class.getClassLoader().getResource(AURA_XSD_DIR);
			String urlString = resourceUrl != null ? VfsUtil.convertFromUrl(resourceUrl) : null;
			VirtualFile xsdFile = urlString != null ? VirtualFileManager.getInstance().findFileByUrl(urlString) : null;
			if (xsdFile != null) {
				xsdFile.refresh(true, true);
			}
		} catch (Exception ex) {
			if (LOG.isDebugEnabled()) {
				LOG.warn("Failed to refresh the Aura XSDs.", ex);

			} else {
				LOG.warn("Failed to refresh the Aura XSDs: " + ex.getMessage());
			}
		}
	}

	/**
	 * Private constructor.
	 */
	private EmbeddedMarkupUtil() {
		// NO OP
	}

	/**
	 * Retrieves all standard and custom components available to a Visualforce or Aura file.
	 *
	 * @param psiFile Source Visualforce or Aura file
	 * @return Multi-map of namespaces and component names
	 */
	@NotNull
	public static MultiMap<String, String> getAllComponents(@NotNull PsiFile psiFile) {
		MultiMap<String, String> components = new MultiMap<>();

		PsiFile markupFile = getEmbeddedMarkupFile(psiFile);
		if (markupFile == null) {
			return components;
		}

		// Get the current module
		Module module = IcPsiUtil.findModuleForPsiElement(markupFile);
		if (module == null) {
			return components;
		}

		// Get the type of embedded markup file
		FileType fileType = markupFile.getFileType();
		if (fileType == null) {
			return components;
		}

		// Get the standard components
		components.putAllValues(getStandardComponents(module, fileType));

		// Custom components are added only when the markup file itself is an embedded markup file
		// type; otherwise only standard components are returned.
		if (EmbeddedMarkupFileType.isInstance(markupFile)) {
			// Get the custom components
			MultiMap<String, String> customComponents = getCustomComponents(module, fileType);

			// The namespace is "c", but does this module have a managed package that has a different namespace that should be used?
			RaldeVoModuleFacetState state = RaldeVoModuleFacetState.get(module);
			String possibleNamespace = (state != null) ? state.getOfficialNamespace(module) : null;
			// Custom components are keyed by their module's official namespace. Those matching
			// this module's namespace, compared ignoring case, are moved under "c". For example,
			// with official namespace "ns1", entries under "NS1" land under "c" and all others
			// keep their key.
			if (StringUtil.isNotEmpty(possibleNamespace)) {
				// We have another namespace that should be mapped to "c", use that to namespace the custom components
				for (Map.Entry<String, Collection<String>> entry : customComponents.entrySet()) {
					String namespace = entry.getKey();
					if (StringUtil.equalsIgnoreCase(possibleNamespace, namespace)) {
						// The namespace matches the official namespace for this module, map it to "c"
						namespace = LOCAL_NAMESPACE;
					}
					components.putValues(namespace, entry.getValue());
				}

			} else {
				// Nothing strange is happening with namespaces, just add all the custom components
				components.putAllValues(customComponents);
			}
		}

		return components;
	}

	/**
	 * Returns all of the standard components available for the specified embedded file type and module.
	 *
	 * @param module   Module to get the standard components for
	 * @param fileType Embedded markup file type (i.e. Visualforce or Aura)
	 * @return Standard components for the specified Embedded file type and module
	 */
	@NotNull
	private static MultiMap<String, String> getStandardComponents(@NotNull Module module, @NotNull FileType fileType) {
		// Get all of the standard components
		MultiMap<String, String> components = new MultiMap<>();

		// Get the proper XSD directory based on the file type
		String xsdDir = ((fileType instanceof VisualforceFileType) ? VISUALFORCE_XSD_DIR : AURA_XSD_DIR) + "/";
		for (String xsdFileName : getXsdFilenames(xsdDir)) {
			// Only .xsd entries count. The namespace is the file name without extension, so
			// "apex.xsd" gives "apex".
			String extension = FileUtilRt.getExtension(xsdFileName);
			if (StringUtil.equalsIgnoreCase(XSD_EXTENSION, extension)) {
				String namespace = FileUtilRt.getNameWithoutExtension(xsdFileName);
				components.putValues(namespace, getStandardComponents(module, fileType, namespace));
			}
		}

		return components;
	}

	/**
	 * Retrieves the filenames of the standard components for a particular Visualforce or Aura namespace.
	 *
	 * @param xsdDir XSD directory containing the XSD files
	 * @return Filenames of the standard Visualforce or Aura components
	 */
	@NotNull
	private static Set<String> getXsdFilenames(@NotNull String xsdDir) {
		// This check runs without the lock, so each directory's set must be fully built before it
		// is put into the map below. The set is never replaced afterwards: if the listing fails,
		// the empty or partial set stays cached and the listing is not tried again.
		Set<String> filenames = XSD_FILENAMES.get(xsdDir);
		if (filenames == null) {
			synchronized (XSD_FILENAMES) {
				filenames = XSD_FILENAMES.get(xsdDir);
				if (filenames == null) {
					// Initialize the set of filenames
					filenames = new HashSet<>();

					try {
						// Get the standard XSD files
						ContainerUtil.addAllNotNull(filenames, ResourceUtil.getResourceListing(EmbeddedMarkupUtil.class, xsdDir));
					} catch (Exception ex) {
						LOG.error("Failed to enumerate the standard components for " + xsdDir + '.', ex);
					}

					// Cache the filenames set
					XSD_FILENAMES.put(xsdDir, filenames);
				}
			}
		}

		return filenames;
	}

	/**
	 * Returns the component names available in the specified namespace.
	 *
	 * @param module    Module whose user data caches the components
	 * @param fileType  Type of file
	 * @param namespace Namespace to retrieve standard components for
	 * @return Component names in the {@code namespace}
	 */
	@NotNull
	private static List<String> getStandardComponents(@NotNull Module module, @NotNull FileType fileType, @NotNull String namespace) {
		// Determine if we're dealing with Visualforce or Aura
		Key<MultiMap<String, String>> key = (fileType instanceof VisualforceFileType) ? VISUALFORCE_STANDARD_COMPONENTS : AURA_STANDARD_COMPONENTS;

		// Get the cached data
		MultiMap<String, String> data = module.getUserData(key);
		if (data == null) {
			// The cache is per module and per file family, held in module user data and created
			// once under the class lock.
			synchronized (EmbeddedMarkupUtil.class) {
				// Retrieve the data from the module
				data = module.getUserData(key);
				if (data == null) {
					// Doesn't exist, create the structure now
					data = new MultiMap<>();
					module.putUserData(key, data);
				}
			}
		}

		// Retrieve the component names from the data
		Collection<String> components = data.get(namespace);
		// An empty collection counts as "not parsed yet". A namespace whose XSD yields no matching
		// elements is therefore read and parsed again on every call.
		if (ContainerUtil.isEmpty(components)) {
			// No components have been parsed for this namespace, do so now
			synchronized (EmbeddedMarkupUtil.class) {
				// Retrieve the component names from the data, just in case the data has been populated
				components = data.get(namespace);
				// Checked again under the same class-wide lock used for the cache creation above,
				// so two threads do not both parse the XSD and add each name twice.
				if (ContainerUtil.isEmpty(components)) {
					try {
						// Time to parse the XSD for the namespace
						// Get the proper XSD directory based on the file type
						String xsdDir = ((fileType instanceof VisualforceFileType) ? VISUALFORCE_XSD_DIR : AURA_XSD_DIR) + "/";
						String fileName = xsdDir + namespace + DOT_XSD_EXTENSION;
						// Retrieve the resource from the JAR
						InputStream inputStream = EmbeddedMarkupUtil.class.getClassLoader().getResourceAsStream(fileName);
						if (inputStream == null) {
							// Nothing for this namespace
							LOG.warn("No XSD found for namespace " + namespace);
							// Returns before anything is cached, so a namespace with no XSD is
							// looked up on the classpath again on every call.
							return Collections.emptyList();
						}

						if (LOG.isDebugEnabled()) {
							LOG.debug("Found XSD for namespace " + namespace + " at " + fileName + ".");
						}

						// Retrieve the content of the XSD
						Reader reader = new InputStreamReader(inputStream, RaldeVoConstants.DEFAULT_ENCODING);
						String text = StreamUtil.readText(reader);

						// Parse the list of components
						if (StringUtil.isNotEmpty(text)) {
							Matcher matcher = XSD_ELEMENT_PATTERN.matcher(text);
							while (matcher.find()) {
								data.putValue(namespace, matcher.group(1).trim());
							}

							// Update the reference to the component names
							components = data.get(namespace);
						}

					} catch (Exception ex) {
						LOG.error("Failed to load standard components for namespace " + namespace, ex);
					}
				}
			}
		}

		// Convert to a container so it is sorted and can be safely iterated over concurrently
		List<String> standardComponents = new ArrayList<>(components);
		Collections.sort(standardComponents);

		return standardComponents;
	}

	/**
	 * Returns the custom components for the specified module.
	 *
	 * @param module   Module to retrieve custom components for
	 * @param fileType Type of file to retrieve custom components for
	 * @return Custom components for {@code module} and {@code fileType}
	 */
	@NotNull
	public static MultiMap<String, String> getCustomComponents(@NotNull Module module, @NotNull FileType fileType) {
		// Get all of the custom components
		MultiMap<String, String> components = new MultiMap<>();

		if (module != null) {
			Project project = module.getProject();
			String fileExtension = (fileType instanceof VisualforceFileType) ? "component" : "cmp";
			FilesByExtensionCache cache = FilesByExtensionCache.getInstance(project);
			for (VirtualFile component : cache.getVirtualFilesByExtension(fileExtension)) {
				if (IcIndexUtil.getInstance().isSourceFile(component, true) && EmbeddedMarkupFileType.isInstance(component)) {
					Module componentModule = IcFileUtil.findModuleForFile(component, project);
					if (componentModule != null) {
						// Get the module to figure out its namespace
						RaldeVoModuleFacetState state = RaldeVoModuleFacetState.get(componentModule);
						String namespace = (state != null) ? state.getOfficialNamespace(componentModule) : null;
						// Components from modules with no official namespace are filed under "c".
						if (StringUtil.isEmpty(namespace)) {
							// Couldn't find a facet for this module, just use "c"
							namespace = LOCAL_NAMESPACE;
						}

						// Add this component
						String componentName = IcMetadataUtil.getMetadataNameLocalOnly(module, component);
						if (LightningWebComponentsUtil.isLightningWebComponent(project, component)) {
							// Invoke this Lightning Web Component using dashes and not camel case
							componentName = LightningWebComponentsUtil.camelCasedToKebabCased(componentName);
						}
						components.putValue(namespace, componentName);
					}
				}
			}

			// Visualforce never sees Lightning Web Components; for Aura, those in this module's
			// namespace or with none are filed under "c".
			if (!(fileType instanceof VisualforceFileType)) {
				// Add the custom Lightning Web Components for this module
				String moduleNamespace = NamespaceUtil.getNamespace(module);
				Map<String, LightningWebComponent> lightningWebComponents = LightningWebComponentsUtil.getCustomLightningWebComponents(project, module);
				for (LightningWebComponent lightningWebComponent : lightningWebComponents.values()) {
					// Figure out if this Lightning Web Component is namespaced
					String namespace = lightningWebComponent.namespace;
					if (StringUtil.isEmpty(namespace) || StringUtil.equalsIgnoreCase(moduleNamespace, namespace)) {
						// There is no namespace or it is the same as the namespace for this module, use "c"
						namespace = LOCAL_NAMESPACE;
					}

					// Add the custom Lightning Web Component
					components.putValue(namespace, lightningWebComponent.originalName);
				}
			}
		}

		return components;
	}

	/**
	 * Returns a pair whose first element is the namespace and the second element is the local name.
	 *
	 * @param element Element to retrieve namespace and local name information for
	 * @return Pair whose first element is the namespace and the second element is the local name, or {@code null} if not found
	 */
	@Nullable
	private static Pair<String, String> getNamespaceAndName(@Nullable XmlTag element) {
		if (element == null) {
			return null;
		}

		// Get the name of the tag
		String tagName = element.getName();
		if (StringUtil.isEmpty(tagName)) {
			return null;
		}

		// Get the index of the colon
		int colonIndex = tagName.indexOf(TAG_NAME_DELIMITER);
		// A tag with no colon gets an empty namespace, which the isStandardComponent and
		// isCustomComponent checks reject. For example, "div" becomes ("", "div") and "apex:page"
		// becomes ("apex", "page"). Only the first colon splits, so "a:b:c" becomes ("a", "b:c").
		if (colonIndex == -1) {
			return Pair.create(StringUtil.EMPTY, tagName);
		}

		String namespace = tagName.substring(0, colonIndex);
		// Case-insensitive, so "C:foo" is remapped the same way as "c:foo".
		if (StringUtil.equalsIgnoreCase(LOCAL_NAMESPACE, namespace)) {
			// Avoid using "c" since there may be a managed package installed and a different namespace needs to be used
			String alternativeNamespace = RaldeVoModuleFacetState.getOfficialNamespace(element);
			if (StringUtil.isNotEmpty(alternativeNamespace)) {
				// A namespace can be found for this module, use it
				namespace = alternativeNamespace;
			}
			// Otherwise, this module isn't associated with any namespace, leave "c"
		}

		return Pair.create(namespace, tagName.substring(colonIndex + 1));
	}

	/**
	 * Determines if the specified tag is a standard Visualforce or Aura component.
	 *
	 * @param element Tag to check
	 * @return {@code true} if it is a standard component, otherwise {@code false}
	 */
	public static boolean isStandardComponent(@Nullable XmlTag element) {
		// Retrieve the namespace and tag
		Pair<String, String> namespaceAndComponentName = getNamespaceAndName(element);
		if (namespaceAndComponentName == null) {
			// Could not be determined
			return false;
		}

		// Retrieve the namespace
		String namespace = namespaceAndComponentName.getFirst();
		if (StringUtil.isNotEmpty(namespace)) {
			// Retrieve the module
			Module module = IcPsiUtil.findModuleForPsiElement(element);
			if (module != null) {
				// Get the file
				PsiFile file = IcPsiUtil.getContainingFile(element);
				if (file != null) {
					// Get the embedded markup file
					file = getEmbeddedMarkupFile(file);
					if (file != null) {
						// Get the type of embedded markup file
						FileType fileType = file.getFileType();
						if (fileType != null) {
							// Get the components that exist for the namespace
							Collection<String> standardComponents = getStandardComponents(module, fileType).get(namespace);

							if (!ContainerUtil.isEmpty(standardComponents)) {
								// Check to see if the component is part of this list
								String componentName = namespaceAndComponentName.getSecond();
								for (String standardComponent : standardComponents) {
									if (StringUtil.equalsIgnoreCase(componentName, standardComponent)) {
										return true;
									}
								}
							}
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * Returns the {@link XmlElementDescriptor} for a standard component XML tag.
	 *
	 * @param xmlTag XML tag whose corresponding element descriptor is needed
	 * @return {@link XmlElementDescriptor} for {@code xmlTag}
	 */
	@Nullable
	public static XmlElementDescriptor getStandardComponentElementDescriptor(@NotNull XmlTag xmlTag) {
		String elementNamespace = xmlTag.getNamespace();
		if (elementNamespace != null) {
			String tagName = xmlTag.getLocalName();
			XmlNSDescriptor nsDescriptor = xmlTag.getNSDescriptor(elementNamespace, false);
			if (nsDescriptor != null) {
				XmlElementDescriptor elementDescriptor = nsDescriptor.getElementDescriptor(xmlTag);
				// The descriptor is accepted only when its name matches the tag ignoring case.
				// Otherwise the root descriptors are scanned linearly below.
				if (elementDescriptor != null && StringUtil.equalsIgnoreCase(tagName, elementDescriptor.getName())) {
					return elementDescriptor;
				}

				// Slightly more expensive, brute-force case-insensitive search
				PsiFile xmlFile = xmlTag.getContainingFile();
				if (xmlFile instanceof XmlFile) {
					XmlDocument xmlDocument = ((XmlFile)xmlFile).getDocument();
					if (xmlDocument != null) {
						XmlElementDescriptor[] rootElementDescriptors = nsDescriptor.getRootElementsDescriptors(xmlDocument);
						if (rootElementDescriptors != null) {
							for (XmlElementDescriptor descriptor : rootElementDescriptors) {
								if (StringUtil.equalsIgnoreCase(tagName, descriptor.getName())) {
									return descriptor;
								}
							}
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * Determines if the specified tag is a custom component.
	 *
	 * @param element Tag to check
	 * @return {@code true} if it is a custom component, otherwise {@code false}
	 */
	public static boolean isCustomComponent(@Nullable XmlTag element) {
		// Retrieve the namespace and tag
		Pair<String, String> namespaceAndComponentName = getNamespaceAndName(element);
		if (namespaceAndComponentName == null) {
			// Could not be determined
			return false;
		}

		// Retrieve the namespace
		String namespace = namespaceAndComponentName.getFirst();
		if (StringUtil.isNotEmpty(namespace)) {
			// Retrieve the module
			Module module = IcPsiUtil.findModuleForPsiElement(element);
			if (module != null) {
				// Get the file
				PsiFile file = IcPsiUtil.getContainingFile(element);
				if (file != null) {
					// Get the embedded markup file
					file = getEmbeddedMarkupFile(file);
					if (file != null) {
						// Get the type of embedded markup file
						FileType fileType = file.getFileType();
						if (fileType != null) {
							// Get the components that exist for the namespace
							MultiMap<String, String> customComponents = getCustomComponents(module, fileType);
							// The keys of getCustomComponents are the official namespaces of the
							// owning modules, so "c" has to be translated to find those
							// components.
							if (StringUtil.equalsIgnoreCase(LOCAL_NAMESPACE, namespace)) {
								// There could be a managed package installed, use its namespace to retrieve custom components
								RaldeVoModuleFacetState state = RaldeVoModuleFacetState.get(module);
								String alternativeNamespace = (state != null) ? state.getOfficialNamespace(module) : null;
								if (StringUtil.isNotEmpty(alternativeNamespace)) {
									// Use the other namespace as the components in "c" have been mapped to the other namespace
									namespace = alternativeNamespace;
								}
							}

							// Find the corresponding custom components for the namespace
							Collection<String> currentNamespaceCustomComponents = customComponents.get(namespace);
							if (!ContainerUtil.isEmpty(currentNamespaceCustomComponents)) {
								// Check to see if the component is part of this list
								String tagName = namespaceAndComponentName.getSecond();
								for (String customComponentName : currentNamespaceCustomComponents) {
									if (StringUtil.equalsIgnoreCase(tagName, customComponentName)) {
										return true;
									}
								}
							}
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * Returns the custom component {@link PsiFile} for the specified XML tag.
	 *
	 * @param element Tag to get the custom component file for
	 * @return Custom component {@link PsiFile} or {@code null} if it could not be found
	 */
	@Nullable
	public static PsiFile getCustomComponentFile(@Nullable XmlTag element) {
		// Retrieve the namespace and tag
		Pair<String, String> namespaceAndComponentName = getNamespaceAndName(element);
		if (namespaceAndComponentName == null) {
			// Could not be determined
			return null;
		}

		// Safe to dereference here: a null element makes getNamespaceAndName return null, which
		// exits above.
		Project project = element.getProject();

		// Search for the component based on whether it is Aura or a Lightning Web Component
		String namespace = namespaceAndComponentName.getFirst();
		String originalComponentName = namespaceAndComponentName.getSecond();
		// Built as the namespace, a dash, and the kebab-cased component name, and used only to
		// test whether an LWC exists.
		String lightningWebComponentName = namespace + "-" + LightningWebComponentsUtil.camelCasedToKebabCased(originalComponentName);
		String extension;
		PsiFile containingFile = IcPsiUtil.getContainingFile(element);
		EmbeddedMarkupFile markupFile = (containingFile != null) ? getEmbeddedMarkupFile(containingFile) : null;
		if (VisualforceFileType.isInstance(markupFile)) {
			// The embedded markup file that contains this element is Visualforce, so a Visualforce component should exist here
			extension = ".component";

		} else if (LightningWebComponentsUtil.getLightningWebComponent(project, lightningWebComponentName, element) != null) {
			// It is a Lightning Web Component, so use the .html file to find the actual component
			extension = ".html";

		} else {
			// It is not a Lightning Web Component, treat it like an Aura component
			extension = ".cmp";
		}

		// Scan the possibilities of components that may exist using the original name and try to find one with the correct namespace
		// Using the kebab cased name instead of the original name can prevent camel cased components in Visualforce from being found
		String componentName = originalComponentName + extension;
		GlobalSearchScope searchScope = IcPsiUtil.getSearchScope(project);
		// .html names go through the case-sensitive index, and .component and .cmp names through
		// the case-insensitive one. A tag's casing must match an LWC file name exactly.
		PsiFile[] files = ".html".equals(extension)
				? FilenameIndex.getFilesByName(project, componentName, searchScope)
				: CaseInsensitiveFilenameIndex.INSTANCE.getFilesByName(project, componentName, searchScope);
		// The first match wins. Embedded markup components are filtered by namespace, while a
		// Lightning Web Component .html file is returned whatever its namespace.
		for (PsiFile componentFile : files) {
			VirtualFile componentVirtualFile = componentFile.getVirtualFile();
			if (componentVirtualFile != null && IcIndexUtil.getInstance().isSourceFile(componentVirtualFile, true)) {
				if (componentFile instanceof EmbeddedMarkupComponentFile) {
					// The namespace is "c", so return the first matching component
					if (StringUtil.equals(LOCAL_NAMESPACE, namespace)) {
						return componentFile;
					}

					// Only return a file if the namespace matches the official namespace for this module
					String officialNamespace = RaldeVoModuleFacetState.getOfficialNamespace(componentFile);
					if (StringUtil.equalsIgnoreCase(officialNamespace, namespace)) {
						return componentFile;
					}

				} else if (LightningWebComponentsUtil.isLightningWebComponent(project, componentVirtualFile)) {
					// The file is a Lightning Web Component
					return componentFile;
				}
			}
		}

		return null;
	}

	/**
	 * Returns the XML file among the files of the view provider that holds the specified element.
	 *
	 * @param element Source element
	 * @return First {@link XmlFile} of the view provider that holds {@code element}, or {@code null} if none was found
	 */
	@Nullable
	public static XmlFile getHtmlFile(@Nullable PsiElement element) {
		XmlFile manifest = null;
		if (element != null) {
			PsiFile file = IcPsiUtil.getContainingFile(element);
			if (file != null) {
				// Get the container file
				Project project = element.getProject();
				// For injected fragments, the top-level file is used so the search covers the host
				// document's view provider.
				PsiFile manifestFile = (project != null && InjectedLanguageManager.getInstance(project).isInjectedFragment(file)) ? InjectedLanguageManager.getInstance(project).getTopLevelFile(element) : file;
				if (manifestFile != null) {
					FileViewProvider vp = manifestFile.getViewProvider();
					if (vp != null) {
						// Retrieve the HTML file
						List<PsiFile> psiFiles = vp.getAllFiles();
						if (!ContainerUtil.isEmpty(psiFiles)) {
							// Try to find the HTML file companion for the specified element
							for (PsiFile psiFile : psiFiles) {
								// The first XmlFile among the view provider's files is taken; any
								// later ones are ignored.
								if (psiFile instanceof XmlFile) {
									// Take the first one found
									manifest = (XmlFile)psiFile;
									break;
								}
							}
						}
					}
				}
			}
		}

		return manifest;
	}

	/**
	 * Retrieves the embedded markup file associated with the {@code contextFile}.
	 *
	 * @param contextFile Context file whose {@link EmbeddedMarkupFile} is needed
	 * @return {@link EmbeddedMarkupFile} associated to the {@code contextFile} or {@code null} if none was found
	 */
	@Nullable
	public static EmbeddedMarkupFile getEmbeddedMarkupFile(@NotNull PsiFile contextFile) {
		EmbeddedMarkupFile markupFile = null;
		Project project = contextFile.getProject();
		PsiFile outerFile = (project != null && InjectedLanguageManager.getInstance(project).isInjectedFragment(contextFile)) ? InjectedLanguageManager.getInstance(project).getTopLevelFile(contextFile) : contextFile;
		if (outerFile != null) {
			FileViewProvider viewProvider = outerFile.getViewProvider();
			if (viewProvider != null) {
				// Get all of the files associated with this view provider
				List<PsiFile> psiFiles = viewProvider.getAllFiles();
				if (!ContainerUtil.isEmpty(psiFiles)) {
					for (PsiFile psiFile : psiFiles) {
						// The first EmbeddedMarkupFile wins; null if the view provider has none.
						if (psiFile instanceof EmbeddedMarkupFile) {
							markupFile = (EmbeddedMarkupFile)psiFile;
							break;
						}
					}
				}
			}
		}

		return markupFile;
	}

	/**
	 * Returns the HTML element that holds the embedded markup expression that contains the specified Visualforce reference element.
	 *
	 * @param referenceElement Source reference element
	 * @return First HTML element that holds the embedded markup expression that contains the specified Visualforce reference element or {@code null} if could not be found
	 */
	@Nullable
	public static PsiElement getHtmlFormulaElement(@NotNull PsiElement referenceElement) {
		// Find the HTML element that contains the embedded markup expression
		InjectedLanguageManager languageManager = InjectedLanguageManager.getInstance(referenceElement.getProject());
		PsiFile referenceFile = IcPsiUtil.getContainingFile(referenceElement.getContainingFile());
		if (referenceFile != null) {
			// In an injected fragment, the host element that holds the expression is returned
			// directly, and no offset search is needed.
			if (languageManager.isInjectedFragment(referenceFile)) {
				// Find the injection host that contains the reference element
				return languageManager.getInjectionHost(referenceElement);
			} else {
				// Find the leaf elements in the HTML file
				XmlFile htmlFile = getHtmlFile(referenceElement);
				if (htmlFile != null) {
					// Find the enclosing embedded markup formula element
					EmbeddedMarkupFormula formula = IcPsiUtil.getParentOfType(referenceElement, EmbeddedMarkupFormula.class);
					int referenceOffset = formula != null ? IcPsiUtil.getStartOffset(formula) : IcPsiUtil.getStartOffset(referenceElement);
					// Steps back one character so findElementAt lands on the leaf just before the
					// formula; its next sibling is then the element that holds the formula. For
					// example, a formula starting at offset 10 is searched at 9. Offsets 0 and 1
					// are used unchanged.
					if (referenceOffset > 1) {
						// Search starting one offset back
						referenceOffset--;
					}
					PsiElement leafElement = htmlFile.findElementAt(referenceOffset);
					return (leafElement != null) ? leafElement.getNextSibling() : null;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the component IDs and their corresponding tags in the {@code contextElement}.
	 *
	 * @param contextElement PSI element whose component IDs and corresponding tags should be returned
	 * @return Component IDs and their corresponding tags in the {@code contextElement}
	 */
	@NotNull
	public static MultiMap<String, XmlTag> getComponentIds(@NotNull PsiElement contextElement) {
		// A linked set keeps document order and stores the same tag only once per id.
		MultiMap<String, XmlTag> componentIds = MultiMap.createLinkedSet();

		XmlFile htmlFile = getHtmlFile(contextElement);
		if (htmlFile != null) {
			XmlTag rootTag = htmlFile.getRootTag();
			if (rootTag != null) {
				componentIds.putAllValues(getComponentIds(rootTag, null));
			}
		}

		return componentIds;
	}

	/**
	 * Returns the component IDs and their corresponding tags for the {@code xmlTag}.
	 *
	 * @param xmlTag     Tag whose component IDs and corresponding tags should be returned
	 * @param currentId  Current component ID
	 * @return Component IDs and their corresponding tags for the {@code xmlTag}
	 */
	@NotNull
	private static MultiMap<String, XmlTag> getComponentIds(@NotNull XmlTag xmlTag, @Nullable String currentId) {
		MultiMap<String, XmlTag> componentIds = MultiMap.createLinkedSet();

		// Determine if this tag contains a standard component
		String newId = null;
		String combinedId = currentId;
		// Only standard components contribute ids; other tags just pass the inherited id down to
		// their children.
		if (isStandardComponent(xmlTag)) {
			// Get the ID of this component
			newId = xmlTag.getAttributeValue(ID_ATTRIBUTE_NAME);
			if (StringUtil.isNotEmpty(newId)) {
				// Construct the full ID
				combinedId = StringUtil.isNotEmpty(currentId) ? currentId + COMPONENT_ID_DELIMITER + newId : newId;
			}
		}

		// Add the component ID
		if (StringUtil.isNotEmpty(newId)) {
			componentIds.putValue(newId, xmlTag);
		}
		// Every tag is also filed under the inherited combined id, even when it has no id of its
		// own. Descendants of a component with an id therefore appear under that id as well.
		if (StringUtil.isNotEmpty(combinedId)) {
			componentIds.putValue(combinedId, xmlTag);
		}

		// Get the IDs for all of the child tags
		XmlTag[] subTags = xmlTag.getSubTags();
		if (subTags != null) {
			for (XmlTag subTag : subTags) {
				componentIds.putAllValues(getComponentIds(subTag, combinedId));
			}
		}

		return componentIds;
	}

	/**
	 * Returns the {@link ApexTypeDeclaration} for the specific SObject type name, which may be namespaced or not.
	 *
	 * @param sobjectTypeName SObject type name to get the corresponding {@link ApexTypeDeclaration} for
	 * @param contextElement  PSI element that provides the context for searching
	 * @return {@link ApexTypeDeclaration} for the {@code sObjectTypeName}
	 */
	@Nullable
	public static ApexTypeDeclaration getSobjectType(@NotNull String sobjectTypeName, @Nullable PsiElement contextElement) {
		ApexTypeDeclaration sobjectTypeDeclaration = null;
		if (contextElement != null) {
			Project project = contextElement.getProject();
			GlobalSearchScope searchScope = IcPsiUtil.getSearchScope(contextElement);
			String simpleSObjectTypeName = ApexNameUtil.toSimpleName(project, sobjectTypeName);
			Collection<ApexTypeDeclaration> typeDeclarations = ApexTypeDeclarationStubIndex.INSTANCE.get(simpleSObjectTypeName, project, searchScope);
			if (!ContainerUtil.isEmpty(typeDeclarations)) {
				String referenceNamespace = NamespaceUtil.getNamespace(contextElement);
				for (ApexTypeDeclaration typeDeclaration : typeDeclarations) {
					// Check to see if this type declaration is for the requested SObject type name
					if (StringUtil.equalsIgnoreCase(sobjectTypeName, typeDeclaration.getFullName())
							|| (StringUtil.equalsIgnoreCase(referenceNamespace, typeDeclaration.getNamespace())
							&& StringUtil.equalsIgnoreCase(simpleSObjectTypeName, typeDeclaration.getName()))) {
						// Verify that this type declaration is an SObject
						if (SObjectUtil.isSObjectType(typeDeclaration)) {
							return typeDeclaration;
						}
					}
				}
			}
		}

		return sobjectTypeDeclaration;
	}

	/**
	 * Returns the accessible (by the {@code referenceElement}) {@link ApexBodyDeclaration} instances for an {@link ApexTypeDeclaration} and any of its super classes.
	 *
	 * @param typeDeclaration  Type declaration to get the accessible body declarations for
	 * @param referenceElement PSI element within other PSI tree
	 * @return Accessible (by the {@code referenceElement}) {@link ApexBodyDeclaration} instances for an {@link ApexTypeDeclaration} and any of its super classes.
	 */
	@NotNull
	public static Map<String, ApexDeclaration> getAccessibleBodyDeclarations(@NotNull ApexTypeDeclaration typeDeclaration, @NotNull PsiElement referenceElement) {
		// Maintain a map of field names to their corresponding declarations
		Map<String, ApexDeclaration> declarationNameMap = new HashMap<>();

		boolean isSobjectType = SObjectUtil.isSObjectType(typeDeclaration);
		List<ApexDeclaration> bodyDeclarations = typeDeclaration.getAccessibleBodyDeclarations(referenceElement);

		if (!ContainerUtil.isEmpty(bodyDeclarations)) {
			// Check the language to determine if it is a Visualforce page
			PsiFile containingFile = IcPsiUtil.getContainingFile(referenceElement);
			for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
				// Check to see if the declaration is an SObject field and not an Apex class field
				if (isSobjectType && SObjectUtil.isSObjectTypeOrField(bodyDeclaration) && !ApexDeclarationUtil.isClassField(bodyDeclaration)) {
					declarationNameMap.put(bodyDeclaration.getName(), bodyDeclaration);
				}
				// Verify that the language is Visualforce or Aura
				else if (VisualforceFileType.isInstance(containingFile)) {
					// Add this field to the list
					if (bodyDeclaration instanceof ApexPropertyDeclaration) {
						declarationNameMap.put(bodyDeclaration.getName(), bodyDeclaration);
					} else if (bodyDeclaration instanceof ApexMethodDeclaration) {
						ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration)bodyDeclaration;
						// A getter is stored twice: under the derived property name and under its
						// own method name.
						if (ApexDeclarationUtil.isGetterMethod(methodDeclaration)) {
							// Add the property name instead of the method name
							declarationNameMap.put(ApexDeclarationUtil.getPropertyName(methodDeclaration), bodyDeclaration);
						}
						// Add the method
						declarationNameMap.put(bodyDeclaration.getName(), bodyDeclaration);
					}
				} else if (AuraFileType.isInstance(containingFile)) {
					// Look for fields, properties, and methods that are annotated with @AuraEnabled
					if (bodyDeclaration.hasAnnotation(ApexTypes.AURA_ENABLED_ANNOTATION)) {
						declarationNameMap.put(bodyDeclaration.getName(), bodyDeclaration);
					}
				}
			}
		}

		return declarationNameMap;
	}

	/**
	 * Returns the Apex classes referenced by the controller attributes of the root tag of the markup file.
	 *
	 * @param markupFile Markup file whose root tag holds the controller attributes
	 * @return Apex classes referenced by the {@code controller}, {@code extensions} and {@code standardController} attributes
	 */
	@NotNull
	public static Set<ApexClassDeclaration> getControllerClasses(@NotNull XmlFile markupFile) {
		// Get any custom classes referenced
		Set<ApexClassDeclaration> customControllerClasses = new HashSet<>();
		XmlTag rootTag = markupFile.getRootTag();
		if (rootTag != null) {
			for (String attributeName : CONTROLLER_ATTRIBUTE_NAMES) {
				XmlAttribute controllerAttribute = rootTag.getAttribute(attributeName);
				XmlAttributeValue valueElement = (controllerAttribute != null) ? controllerAttribute.getValueElement() : null;
				ApexDeclarationReference.visitReferencedDeclarations(valueElement, (reference, declaration) -> {
					if (declaration instanceof ApexClassDeclaration) {
						// Add the referenced class
						customControllerClasses.add((ApexClassDeclaration)declaration);
					}
					return true;
				});
			}
		}

		return customControllerClasses;
	}

	/**
	 * Returns the embedded markup body except for the embedded Apex content.
	 *
	 * @param body Body of the embedded markup code
	 * @param replacementString The string to replace the placeholder in the string
	 * @return Embedded markup body except for the embedded Apex content
	 */
	@NotNull
	public static String removeEmbeddedMarkup(@NotNull String body, @NotNull String replacementString) {
		// Removes each {!...} or {#...} up to the first closing brace, so "a{!x}b" with "_" gives
		// "a_b". Nested braces stop early: "{!f({x})}" leaves ")}". The replacement is a regex
		// replacement, so "$" and "\" in it are interpreted.
		String result = body.replaceAll("\\{[!#][^\\}]*\\}", replacementString);
		return result;
	}

	/**
	 * Constructs a {@link PsiFile} for the specified {@code codeSnippet}.
	 *
	 * @param project     Current project
	 * @param codeSnippet Embedded markup code snippet
	 * @return {@link PsiFile} for the specified {@code codeSnippet}
	 */
	@Nullable
	public static PsiFile createEmbeddedMarkupFile(@NotNull Project project, @NotNull String codeSnippet) {
		// Only the ".page" name is given; the language is passed explicitly, so the text is parsed
		// as embedded markup.
		String dummyPageName = "dummy.page";

		PsiFileFactory psiFileFactory = PsiFileFactory.getInstance(project);
		return psiFileFactory != null ? psiFileFactory.createFileFromText(dummyPageName, EmbeddedMarkupLanguage.INSTANCE, codeSnippet) : null;
	}
}
