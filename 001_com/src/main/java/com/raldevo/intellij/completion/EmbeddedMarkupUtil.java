/*
 * Collects the component tag names that Visualforce and Lightning markup may use, and answers
 * questions about tags, component ids and the Apex members a formula can reach. Standard tags come
 * from XSD resources bundled on the classpath: each schema file name is a namespace, and its
 * global element names are that namespace's tags. Custom tags come from the project's component
 * source files, grouped by their module's official namespace or by the local prefix "c". Both
 * kinds are cached as user data on the module, created lazily under a class-wide lock, so only the
 * first call per module and file type pays for the XSD parsing or file scan. Tag checks split a
 * tag name such as "c:myButton" into prefix and name, translate "c" to the official namespace
 * where one is set, and then look the pair up in these cached maps.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filetype.EmbeddedMarkupComponentFile;
import com.raldevo.intellij.filetype.EmbeddedMarkupFile;
import com.raldevo.intellij.filetype.EmbeddedMarkupFileType;
import com.raldevo.intellij.filetype.LightningFileType;
import com.raldevo.intellij.filetype.VisualforceFileType;
import com.raldevo.intellij.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.index.CaseInsensitiveFilenameIndex;
import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupFormula;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.util.RaldeVoKeyUtil;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.raldevo.util.ResourceUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.containers.MultiMap;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlNSDescriptor;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.xmlbeans.SchemaGlobalElement;
import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Utility class to support Visualforce and Lightning completions and resolvers.
 */
public class EmbeddedMarkupUtil {
    private static final Logger LOG = Logger.getInstance(EmbeddedMarkupUtil.class);

    /**
     * Classpath directories holding one XSD per standard namespace; the per-namespace loader
     * prepends a slash and appends the namespace and ".xsd".
     */
    public static final String VISUALFORCE_XSD_DIR = "xsd/visualforce/";
    public static final String LIGHTNING_XSD_DIR = "xsd/lightning/";
    public static final String XSD_EXTENSION = "xsd";
    public static final String DOT_XSD_EXTENSION = "." + XSD_EXTENSION;
    /**
     * Separates namespace prefix from component name in a tag name, as in "ns:page".
     */
    public static final String TAG_NAME_DELIMITER = ":";
    /**
     * Prefix for components of the current module; the lookups below map it to and from the
     * module's official namespace.
     */
    public static final String LOCAL_NAMESPACE_PREFIX = "c";
    public static final String ID_ATTRIBUTE_NAME = "id";
    /**
     * Joins nested component ids into a path, so id "name" inside id "f" is also indexed as
     * "f.name".
     */
    private static final String COMPONENT_ID_DELIMITER = ".";
    /**
     * Regular expression for splitting a comma list with optional whitespace around each comma, so
     * "A , B" splits into "A" and "B".
     */
    public static final String EXTENSIONS_DELIMITER = "\\s*,\\s*";
    /**
     * Both getter prefixes are matched case-insensitively, and a name equal to the bare prefix is
     * not a getter.
     */
    public static final String GETTER_METHOD_PREFIX = "get";
    public static final String BOOLEAN_GETTER_METHOD_PREFIX = "is";

    public static final String ORGANIZATION_SOBJECT_TYPE_NAME = "Organization";
    public static final String PROFILE_SOBJECT_TYPE_NAME = "Profile";
    public static final String USER_SOBJECT_TYPE_NAME = "User";
    public static final String USER_ROLE_SOBJECT_TYPE_NAME = "UserRole";

    /**
     * Module-scoped cache keys, one per file type; the standard maps are filled namespace by
     * namespace on demand, while each custom map is built in a single pass and then reused.
     */
    private static final Key<MultiMap<String, String>> VISUALFORCE_STANDARD_COMPONENTS = RaldeVoKeyUtil.createModuleKey("VISUALFORCE_STANDARD_COMPONENTS");
    private static final Key<MultiMap<String, String>> VISUALFORCE_CUSTOM_COMPONENTS = RaldeVoKeyUtil.createModuleKey("VISUALFORCE_CUSTOM_COMPONENTS");
    private static final Key<MultiMap<String, String>> LIGHTNING_STANDARD_COMPONENTS = RaldeVoKeyUtil.createModuleKey("LIGHTNING_STANDARD_COMPONENTS");
    private static final Key<MultiMap<String, String>> LIGHTNING_CUSTOM_COMPONENTS = RaldeVoKeyUtil.createModuleKey("LIGHTNING_CUSTOM_COMPONENTS");

    /**
     * Private constructor since this class provides only static methods.
     */
    private EmbeddedMarkupUtil() {
    }

    /**
     * Get a complete map of all standard and custom components in the given PSI file.  The namespace is the map key
     * and the map values are the component names for that namespace.
     *
     * @param file the PSI file
     * @return the complete map of standard and custom components
     */
    @NotNull
    public static MultiMap<String, String> getAllComponents(@NotNull PsiFile file) {
        // defend
        if (file == null) {
            throw new IllegalArgumentException();
        }

        // A new map is built on every call, so the namespace remapping below is written here and
        // never into the module's cached custom map.
        final MultiMap<String, String> componentMap = new MultiMap<String, String>();

        // get the parent Visualforce or Lightning file
        final PsiFile parentFile = getEmbeddedMarkupFile(file);
        if (parentFile != null) {
            // The caches hang on the module, so with no module nothing is looked up and the result
            // stays empty.
            final Module module = ApexPsiUtil.findModuleForPsiElement(parentFile);
            if (module != null) {
                final FileType fileType = parentFile.getFileType();
                if (fileType != null) {
                    // standard components
                    componentMap.putAllValues(getStandardComponents(module, fileType));

                    // custom components from local module
                    if (EmbeddedMarkupFileType.isInstance(parentFile)) {
                        // The custom map spans every module in the project, keyed by each
                        // component's namespace, so components of other modules keep their own
                        // prefixes.
                        final MultiMap<String, String> customComponents = getCustomComponents(module, fileType);
                        final String officialNamespace = RaldeVoModuleFacetState.getOfficialNamespace(module);
                        if (StringUtil.isNotEmpty(officialNamespace)) {
                            // the local namespace is official so use the local prefix 'c' for components in this module
                            for (final Map.Entry<String, Collection<String>> entry : customComponents.entrySet()) {
                                String namespace = entry.getKey();
                                // Only this module's official namespace is renamed; with official
                                // namespace "ns1", entries under "ns1" (in any letter case) appear
                                // under "c", while "ns2" entries stay under "ns2".
                                if (StringUtil.equalsIgnoreCase(officialNamespace, namespace)) {
                                    namespace = LOCAL_NAMESPACE_PREFIX;
                                }
                                componentMap.putValues(namespace, entry.getValue());
                            }
                        } else {
                            // put all the custom components from the module
                            componentMap.putAllValues(customComponents);
                        }
                    }
                }
            }
        }

        return componentMap;
    }

    /**
     * Get a map of all available component tags for the given namespace.  The namespace is the map key and the map
     * values are the component names for that namespace.
     *
     * @param module   the module
     * @param fileType the file type (visualforce and lightning)
     * @return the map of component tags
     */
    @NotNull
    private static MultiMap<String, String> getStandardComponents(@NotNull Module module, @NotNull FileType fileType) {
        // defend
        if (module == null) {
            throw new IllegalArgumentException();
        }
        if (fileType == null) {
            throw new IllegalArgumentException();
        }

        // Any failure while listing or loading is logged and the namespaces gathered so far are
        // returned rather than an exception.
        final MultiMap<String, String> componentMap = new MultiMap<String, String>();
        try {
            // get the list of namespaces
            final String resourceDir = (fileType instanceof VisualforceFileType) ? VISUALFORCE_XSD_DIR : LIGHTNING_XSD_DIR;
            final List<String> resourceList = new LinkedList<String>();
            ContainerUtil.addAllNotNull(resourceList, ResourceUtil.getResourceListing(EmbeddedMarkupUtil.class, resourceDir));
            if (!ContainerUtil.isEmpty(resourceList)) {
                // iterate over the resources
                for (final String resource : resourceList) {
                    // Only entries whose extension is "xsd", compared without case, count; the
                    // namespace is the base name, so "foo.xsd" yields namespace "foo".
                    if (StringUtil.equalsIgnoreCase(XSD_EXTENSION, FileUtilRt.getExtension(resource))) {
                        final String namespace = FileUtilRt.getNameWithoutExtension(resource);
                        // Each namespace goes through the per-namespace overload, which loads the
                        // schema once and returns its tags sorted.
                        componentMap.putValues(namespace, getStandardComponents(module, fileType, namespace));
                    }
                }
            }
        } catch (Exception e) {
            LOG.error("Failed to enumerate the component namespaces", e);
        }

        return componentMap;
    }

    /**
     * Get a list of all the available component tags with the given namespace.
     *
     * @param module            the module
     * @param fileType          the file type (visualforce and lightning)
     * @param standardNamespace the namespace for the standard components
     * @return the list of component tags
     */
    private static List<String> getStandardComponents(@NotNull Module module, @NotNull FileType fileType, @NotNull String standardNamespace) {
        // defend
        if (module == null) {
            throw new IllegalArgumentException();
        }
        if (fileType == null) {
            throw new IllegalArgumentException();
        }
        if (standardNamespace == null) {
            throw new IllegalArgumentException();
        }

        // One map per module and file type holds every namespace of that type; namespaces are
        // added to it on demand below.
        final Key<MultiMap<String, String>> key = (fileType instanceof VisualforceFileType) ? VISUALFORCE_STANDARD_COMPONENTS : LIGHTNING_STANDARD_COMPONENTS;
        // Double-checked creation: a first read without the lock, then a second read inside the
        // class lock, so racing threads store only one map on the module.
        MultiMap<String, String> componentMap = module.getUserData(key);
        if (componentMap == null) {
            synchronized (EmbeddedMarkupUtil.class) {
                componentMap = module.getUserData(key);
                if (componentMap == null) {
                    componentMap = new MultiMap<String, String>();
                    module.putUserData(key, componentMap);
                }
            }
        }

        // A missing or empty entry means the namespace has not been loaded yet and triggers the
        // schema load.
        Collection<String> result = componentMap.get(standardNamespace);
        if (ContainerUtil.isEmpty(result)) {
            // The same double check guards the load; the lock is on the class, so loading any
            // schema also blocks loads for other modules and namespaces.
            synchronized (EmbeddedMarkupUtil.class) {
                result = componentMap.get(standardNamespace);
                if (ContainerUtil.isEmpty(result)) {
                    try {
                        final String resourceDir = (fileType instanceof VisualforceFileType) ? VISUALFORCE_XSD_DIR : LIGHTNING_XSD_DIR;
                        // Builds a path such as "/xsd/visualforce/foo.xsd" from the directory and
                        // the namespace.
                        final String componentResourceDir = '/' + resourceDir;
                        final ClassLoader classLoader = EmbeddedMarkupUtil.class.getClassLoader();
                        final URL xsdUrl = classLoader.getResource(componentResourceDir + standardNamespace + DOT_XSD_EXTENSION);
                        if (xsdUrl != null) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Found XSD for namespace " + standardNamespace + " at " + xsdUrl.toExternalForm());
                            }
                            // Parses the schema and compiles it against the XmlBeans built-in
                            // types, with default options, to read its declared elements.
                            final XmlObject xmlObject = XmlObject.Factory.parse(xsdUrl);
                            final SchemaTypeSystem stsl = XmlBeans.compileXsd(new XmlObject[]{xmlObject}, XmlBeans.getBuiltinTypeSystem(), null);

                            // create list of (global element names)
                            final SchemaGlobalElement[] sges = stsl.globalElements();
                            // Only global (top-level) element declarations become tags; elements
                            // declared inside types are not listed.
                            for (final SchemaGlobalElement sge : sges) {
                                componentMap.putValue(standardNamespace, sge.getName().getLocalPart());
                            }
                            // Re-reads the collection now that the namespace has been filled.
                            result = componentMap.get(standardNamespace);
                        } else {
                            LOG.warn("No XSD found for namespace " + standardNamespace);
                            // A missing schema yields an empty list and nothing is cached, so the
                            // resource lookup is repeated on each later call for that namespace.
                            return Collections.emptyList();
                        }
                    } catch (Exception e) {
                        LOG.error("Failed to load standard components for namespace " + standardNamespace, e);
                    }
                }
            }
        }

        // Copies before sorting so the cached collection is never reordered or exposed; tags
        // "page" and "form" come back as "form", "page".
        final List<String> components = new ArrayList<String>(result);
        Collections.sort(components);

        return components;
    }

    /**
     * Get a map of all available component tags for the given namespace.  The namespace is the map key and the map
     * values are the component names for that namespace.
     *
     * @param module   the module
     * @param fileType the file type (visualforce and lightning)
     * @return the map of component tags
     */
    private static MultiMap<String, String> getCustomComponents(@NotNull Module module, @NotNull FileType fileType) {
        // defend
        if (module == null) {
            throw new IllegalArgumentException();
        }
        if (fileType == null) {
            throw new IllegalArgumentException();
        }

        // Custom components are cached separately per file type, since Visualforce and Lightning
        // use different source extensions.
        final Key<MultiMap<String, String>> key = (fileType instanceof VisualforceFileType) ? VISUALFORCE_CUSTOM_COMPONENTS : LIGHTNING_CUSTOM_COMPONENTS;
        MultiMap<String, String> result = module.getUserData(key);
        if (result == null) {
            synchronized (EmbeddedMarkupUtil.class) {
                result = module.getUserData(key);
                if (result == null) {
                    // The map is filled completely before it is stored on the module, so an
                    // unlocked reader at the top only ever finds a filled map.
                    result = new MultiMap();
                    result.putAllValues(getLocalCustomComponents(module, fileType));

                    module.putUserData(key, result);
                }
            }
        }

        return result;
    }

    /**
     * Get a map of all available component tag names for the given namespace that are contained in the given local module.  The
     * namespace is the map key and the map values are the component names for that namespace.
     *
     * @param module   the module
     * @param fileType the file type (visualforce and lightning)
     * @return the map of component tag names
     */
    private static MultiMap<String, String> getLocalCustomComponents(@NotNull Module module, @NotNull FileType fileType) {
        // defend
        if (module == null) {
            throw new IllegalArgumentException();
        }
        if (fileType == null) {
            throw new IllegalArgumentException();
        }

        // Although built for one module, this map covers the whole project; each component's
        // namespace comes from the module that owns its file.
        final MultiMap<String, String> result = new MultiMap();
        if (module != null) {
            final Project project = module.getProject();
            // Visualforce components live in ".component" files and Lightning components in ".cmp"
            // files.
            final String extension = (fileType instanceof VisualforceFileType) ? "component" : "cmp";
            // Every project file with that extension is a candidate; the checks below narrow them
            // to source files of the markup file type.
            final Collection<VirtualFile> files = FilenameIndex.getAllFilesByExt(project, extension);
            for (final VirtualFile file : files) {
                if (RaldeVoIndexUtil.getInstance().isSourceFile(file, true) && EmbeddedMarkupFileType.isInstance(file)) {
                    final Module fileModule = ModuleUtilCore.findModuleForFile(file, project);
                    if (fileModule != null) {
                        // The namespace comes from the component file's own module, not from the
                        // module passed in.
                        String namespace = RaldeVoModuleFacetState.getOfficialNamespace(fileModule);
                        if (StringUtil.isEmpty(namespace)) {
                            // use default local namespace
                            namespace = LOCAL_NAMESPACE_PREFIX;
                        }

                        // The component name is the file name without its extension, so
                        // "myButton.component" is stored as "myButton".
                        result.putValue(namespace, file.getNameWithoutExtension());
                    }
                }
            }
        }

        return result;
    }

    /**
     * Splits a tag name into namespace and component name, returning null for a null tag or an
     * empty name; a "c" prefix is replaced by the official namespace of the tag's module when one
     * is set.
     */
    @Nullable
    private static com.intellij.openapi.util.Pair<String, String> getNamespaceAndName(@Nullable XmlTag tag) {
        if (tag == null) {
            return null;
        }

        final String tagName = tag.getName();
        if (StringUtil.isEmpty(tagName)) {
            return null;
        }

        // assumes there will only be one colon
        final int delimiterIndex = tagName.indexOf(TAG_NAME_DELIMITER);
        if (delimiterIndex == -1) {
            // A tag without a prefix gets an empty namespace, so "div" becomes ("", "div"), which
            // the component checks reject.
            return com.intellij.openapi.util.Pair.create("", tagName);
        }

        // With official namespace "ns1", "c:myButton" becomes ("ns1", "myButton"); without one it
        // stays ("c", "myButton").
        String namespace = tagName.substring(0, delimiterIndex);
        if (StringUtil.equalsIgnoreCase(LOCAL_NAMESPACE_PREFIX, namespace)) {
            // this is a component from the local file; use the official namespace if it exists
            String localNamespace = RaldeVoModuleFacetState.getOfficialNamespace(tag);
            if (StringUtil.isNotEmpty(localNamespace)) {
                namespace = localNamespace;
            }
        }
        // Everything after the first colon is the name, so "a:b:c" yields namespace "a" and name
        // "b:c".
        final String name = tagName.substring(delimiterIndex + 1);

        return com.intellij.openapi.util.Pair.create(namespace, name);
    }

    /**
     * True only when the tag has a prefix, its markup file has a module and a file type, and the
     * prefix names a bundled schema that declares the tag name, compared without case.
     */
    public static boolean isStandardComponent(XmlTag tag) {
        final com.intellij.openapi.util.Pair<String, String> componentNameAndNamespace = getNamespaceAndName(tag);
        if (componentNameAndNamespace == null) {
            return false;
        }

        // standard components exist only for known namespaces
        final String componentNamespace = componentNameAndNamespace.getFirst();
        if (StringUtil.isNotEmpty(componentNamespace)) {
            // check for standard namespace match
            final Module module = ApexPsiUtil.findModuleForPsiElement(tag);
            if (module != null) {
                final PsiFile containingFile = ApexPsiUtil.getContainingFile(tag);
                if (containingFile != null) {
                    final PsiFile parentFile = getEmbeddedMarkupFile(containingFile);
                    if (parentFile != null) {
                        final FileType fileType = parentFile.getFileType();
                        if (fileType != null) {
                            // Loads the tag lists of every bundled namespace of this file type on
                            // the first call, then reads them from the module cache.
                            final MultiMap<String, String> standardComponentMap = getStandardComponents(module, fileType);
                            final Collection<String> componentNames = standardComponentMap.get(componentNamespace);
                            if (!ContainerUtil.isEmpty(componentNames)) {
                                // check the component name
                                final String componentName = componentNameAndNamespace.getSecond();
                                for (final String standardComponent : componentNames) {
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
     * Resolves the schema descriptor for a tag through its XML namespace, first from the
     * descriptor the namespace offers for the tag, then by scanning its root element descriptors;
     * returns null when either step finds no name match.
     */
    public static XmlElementDescriptor getStandardComponentElementDescriptor(XmlTag tag) {
        final String namespace = tag.getNamespace();

        if (namespace != null) {
            final String name = tag.getLocalName();

            final XmlNSDescriptor namespaceDescriptor = tag.getNSDescriptor(namespace, false);
            if (namespaceDescriptor != null) {
                final XmlElementDescriptor descriptor = namespaceDescriptor.getElementDescriptor(tag);
                // The namespace may return a descriptor for a different element, so it is accepted
                // only when its name equals the tag's local name without regard to case.
                if (descriptor != null && StringUtil.equalsIgnoreCase(name, descriptor.getName())) {
                    return descriptor;
                }

                // no match on the local name; search the root element descriptors
                final PsiFile psiFile = tag.getContainingFile();
                if (psiFile instanceof XmlFile) {
                    final XmlFile xmlFile = (XmlFile) psiFile;
                    final XmlDocument document = xmlFile.getDocument();
                    if (document != null) {
                        // Fallback: the first root element descriptor whose name matches the local
                        // name, ignoring case, is returned.
                        final XmlElementDescriptor[] elementDescriptor = namespaceDescriptor.getRootElementsDescriptors(document);
                        if (elementDescriptor != null) {
                            for (final XmlElementDescriptor elementDescriptor1 : elementDescriptor) {
                                if (StringUtil.equalsIgnoreCase(name, elementDescriptor1.getName())) {
                                    return elementDescriptor1;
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
     * True when the tag names a custom component known in the project-wide custom map under the
     * tag's namespace, comparing component names without case.
     */
    public static boolean isCustomComponent(XmlTag tag) {
        final com.intellij.openapi.util.Pair<String, String> componentNameAndNamespace = getNamespaceAndName(tag);
        if (componentNameAndNamespace == null) {
            return false;
        }

        String componentNamespace = componentNameAndNamespace.getFirst();
        if (StringUtil.isNotEmpty(componentNamespace)) {
            // check custom namespace match
            final Module module = ApexPsiUtil.findModuleForPsiElement(tag);
            if (module != null) {
                final PsiFile containingFile = ApexPsiUtil.getContainingFile(tag);
                if (containingFile != null) {
                    final PsiFile parentFile = getEmbeddedMarkupFile(containingFile);
                    if (parentFile != null) {
                        final FileType fileType = parentFile.getFileType();
                        if (fileType != null) {
                            final MultiMap<String, String> customComponentMap = getCustomComponents(module, fileType);
                            // update the namespace to use the official namespace name if it is a local custom component
                            String officialNamespace;
                            // The custom map keys this module's components by the official
                            // namespace when one exists, so a "c" prefix must be translated to it;
                            // with official namespace "ns1", "c:myButton" is looked up under
                            // "ns1".
                            if (StringUtil.equalsIgnoreCase(LOCAL_NAMESPACE_PREFIX, componentNamespace) &&
                                    StringUtil.isNotEmpty(officialNamespace = RaldeVoModuleFacetState.getOfficialNamespace(module))) {
                                // replace the component namespace with the local official namespace
                                componentNamespace = officialNamespace;
                            }

                            // Components of other modules are found under their own official
                            // namespace, so "ns2:widget" matches a file in a module whose
                            // namespace is "ns2".
                            final Collection<String> componentNames = customComponentMap.get(componentNamespace);
                            if (!ContainerUtil.isEmpty(componentNames)) {
                                // check the component name
                                final String componentName = componentNameAndNamespace.getSecond();
                                for (final String customComponent : componentNames) {
                                    if (StringUtil.equalsIgnoreCase(componentName, customComponent)) {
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
     * Finds the component source file a tag refers to, by looking its name plus the markup
     * extension up in a case-insensitive file name index; null for a null tag or when no candidate
     * matches.
     */
    @Nullable
    public static EmbeddedMarkupComponentFile getCustomComponentFile(@Nullable XmlTag tag) {
        final com.intellij.openapi.util.Pair<String, String> componentNameAndNamespace = getNamespaceAndName(tag);
        if (componentNameAndNamespace == null) {
            return null;
        }

        // The tag is non-null here, because a null tag already returned null above.
        final Project project = tag.getProject();

        // get the name of the file and the namespace prefix
        final String componentNamespace = componentNameAndNamespace.getFirst();
        final String componentName = componentNameAndNamespace.getSecond();

        // find candidate component file
        final PsiFile file = ApexPsiUtil.getContainingFile(tag);
        final PsiFile parentPsiFile = file != null ? getEmbeddedMarkupFile(file) : null;
        // Only a Visualforce parent selects ".component"; a Lightning parent, or none at all,
        // selects ".cmp".
        final String extension = VisualforceFileType.isInstance(parentPsiFile) ? ".component" : ".cmp";
        // Files named, for example, "myButton.cmp" are gathered from the declaration search scope,
        // in any letter case.
        final PsiFile[] candidateFiles = CaseInsensitiveFilenameIndex.INSTANCE.getFilesByName(project, componentName + extension, ApexDeclarationUtil.getSearchScope(project));
        for (final PsiFile element : candidateFiles) {
            final VirtualFile vFile = element.getVirtualFile();
            if (vFile != null && RaldeVoIndexUtil.getInstance().isSourceFile(vFile, true) && element instanceof EmbeddedMarkupComponentFile) {
                // verify namespace
                if (StringUtil.equals(LOCAL_NAMESPACE_PREFIX, componentNamespace)) {
                    // a local file belongs to the root namespace; no additional check necessary
                    return (EmbeddedMarkupComponentFile) element;
                } else {
                    // check the local namespace of the file module
                    final String namespace = RaldeVoModuleFacetState.getOfficialNamespace(element);
                    // Otherwise the candidate's module namespace must equal the prefix, ignoring
                    // case; the first such candidate wins.
                    if (StringUtil.equalsIgnoreCase(namespace, componentNamespace)) {
                        return (EmbeddedMarkupComponentFile) element;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Get the HTML file for a given PsiElement.
     *
     * @param psiElement the PsiElement
     * @return the HTML file or null if none found
     */
    @Nullable
    public static XmlFile getHtmlFile(@Nullable PsiElement psiElement) {
        // Returns the first XML file among the view provider's files, in the order the provider
        // lists them; null when the element, its file, the provider or any XML file is missing.
        XmlFile htmlFile = null;

        final PsiFile psiFile = psiElement != null ? psiElement.getContainingFile() : null;
        final FileViewProvider fileViewProvider = psiFile != null ? psiFile.getViewProvider() : null;
        final List<PsiFile> psiFiles = fileViewProvider != null ? fileViewProvider.getAllFiles() : null;
        if (!ContainerUtil.isEmpty(psiFiles)) {
            // get the Visualforce or Lightning file
            for (final PsiFile currentFile : psiFiles) {
                if (currentFile instanceof XmlFile) {
                    // found the visualforce or lightning file
                    htmlFile = (XmlFile) currentFile;
                    break;
                }
            }
        }

        return htmlFile;
    }

    @Nullable
    public static EmbeddedMarkupFile getEmbeddedMarkupFile(@NotNull PsiFile psiFile) {
        // defend
        if (psiFile == null) {
            throw new IllegalArgumentException();
        }

        // Same search as the HTML lookup, but for the Visualforce or Lightning file itself; many
        // of the lookups in this class start here.
        EmbeddedMarkupFile embeddedMarkupFile = null;

        final FileViewProvider fileViewProvider = psiFile.getViewProvider();
        final List<PsiFile> psiFiles = fileViewProvider != null ? fileViewProvider.getAllFiles() : null;
        if (!ContainerUtil.isEmpty(psiFiles)) {
            // get the Visualforce or Lightning file
            for (final PsiFile currentFile : psiFiles) {
                if (currentFile instanceof EmbeddedMarkupFile) {
                    // found the visualforce or lightning file
                    embeddedMarkupFile = (EmbeddedMarkupFile) currentFile;
                    break;
                }
            }
        }

        return embeddedMarkupFile;
    }

    /**
     * Finds the HTML tree element that holds the formula containing the given element, by stepping
     * one character before the formula and taking the next sibling of the leaf found there.
     */
    @Nullable
    public static PsiElement getHtmlFormulaElement(@NotNull PsiElement referenceElement) {
        // defend
        if (referenceElement == null) {
            throw new IllegalArgumentException();
        }

        // check for valid html file
        final XmlFile htmlFile = getHtmlFile(referenceElement);
        if (htmlFile != null) {
            // get the formula placeholder psiElement
            PsiElement formulaPlaceHolderElement = null;

            final EmbeddedMarkupFormula formula = ApexPsiUtil.getParentOfType(referenceElement, EmbeddedMarkupFormula.class);
            // The enclosing formula's start is preferred, so a reference deep inside a formula
            // still leads to the formula's own position.
            int elementOffset = formula != null ? formula.getTextOffset() : referenceElement.getTextOffset();

            // check previous character for '{'
            if (elementOffset > 1) {
                // Steps back one character only when the offset exceeds 1; a formula starting at
                // offset 10 is probed at 9, while one at offset 1 is probed at 1.
                elementOffset -= 1;
            }

            final PsiElement foundElement = htmlFile.findElementAt(elementOffset);
            if (foundElement != null) {
                // The sibling after the leaf at that position is taken as the formula placeholder;
                // if there is no such leaf or sibling, null is returned.
                formulaPlaceHolderElement = foundElement.getNextSibling();
            }

            return formulaPlaceHolderElement;
        }

        return null;
    }

    /**
     * Indexes the tags of the whole markup document by component id, walking down from the root
     * tag; an empty map is returned when there is no XML file or no root tag.
     */
    @NotNull
    public static MultiMap<String, XmlTag> getComponentIds(@NotNull PsiElement referenceElement) {
        // defend
        if (referenceElement == null) {
            throw new IllegalArgumentException();
        }

        final MultiMap<String, XmlTag> componentIdMap = new LinkedSetBasedMultiMap<String, XmlTag>();

        // start from the root tag
        final XmlFile htmlFile = getHtmlFile(referenceElement);
        final XmlTag rootTag = htmlFile != null ? htmlFile.getRootTag() : null;
        if (rootTag != null) {
            componentIdMap.putAllValues(getComponentIds(rootTag, null));
        }

        return componentIdMap;
    }

    /**
     * Recursive step: collects ids for this tag and its subtree, with the dotted id path of the
     * nearest ancestors that carry ids passed down.
     */
    @NotNull
    private static MultiMap<String, XmlTag> getComponentIds(@NotNull XmlTag tag, @Nullable String parentComponentId) {
        // defend
        if (tag == null) {
            throw new IllegalArgumentException();
        }

        final MultiMap<String, XmlTag> componentIdMap = new LinkedSetBasedMultiMap<String, XmlTag>();

        String componentId = null;
        // Starts with the parent's path, so a tag without an id passes its ancestors' path on to
        // its children unchanged.
        String fullComponentId = parentComponentId;
        // Only standard components add ids; custom and plain HTML tags carry the inherited path
        // through.
        if (isStandardComponent(tag)) {
            // add component id to the map
            final String id = tag.getAttributeValue(ID_ATTRIBUTE_NAME);
            if (StringUtil.isNotEmpty(id)) {
                componentId = id;
                // Inside a tag with id "f", a tag with id "name" gets full id "f.name"; at the top
                // level both ids are the same string, so both puts below use one key.
                fullComponentId = StringUtil.isNotEmpty(parentComponentId) ? parentComponentId + COMPONENT_ID_DELIMITER + id : id;
            }
        }

        // add to the map
        if (StringUtil.isNotEmpty(componentId)) {
            // Indexed under its short id so a bare id finds the tag from anywhere in the document.
            componentIdMap.putValue(componentId, tag);
        }
        if (StringUtil.isNotEmpty(fullComponentId)) {
            // Also reached by tags without their own id whenever an ancestor has one, so a plain
            // tag inside id "f" is added under "f" as well.
            componentIdMap.putValue(fullComponentId, tag);
        }

        // recursively get component ids
        final XmlTag[] subTags = tag.getSubTags();
        if (subTags != null) {
            for (final XmlTag subTag : subTags) {
                // Each subtree is collected into its own map and merged here; recursion depth
                // follows the nesting of the tags.
                componentIdMap.putAllValues(getComponentIds(subTag, fullComponentId));
            }
        }

        return componentIdMap;
    }

    /**
     * Finds the SObject type declaration for a type name in the element's search scope; returns
     * null for a null element or when no indexed declaration both matches and is an SObject type.
     */
    @Nullable
    public static ApexTypeDeclaration getSobjectType(String sobjectType, @Nullable PsiElement element) {
        ApexTypeDeclaration declaration = null;

        if (element != null) {
            final Project project = element.getProject();

            // lookup the class ref type
            GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(element);

            // The index is keyed by simple name, so the given name is first reduced to its simple
            // form for the lookup.
            final String lookupSobjectType = ApexLanguage.toSimpleName(project, sobjectType);
            Collection<ApexTypeDeclaration> sobjectDeclarations = ApexTypeDeclarationStubIndex.INSTANCE.get(lookupSobjectType, project, searchScope);
            if (!ContainerUtil.isEmpty(sobjectDeclarations)) {
                final String namespace = ApexLanguage.getNamespace(element);

                // cycle over class declarations to find best match
                for (final ApexTypeDeclaration sobjectDeclaration : sobjectDeclarations) {
                    // A candidate matches when its full name equals the given name, or when it
                    // sits in the element's own namespace and its simple name matches, all
                    // compared without case.
                    if (StringUtil.equalsIgnoreCase(sobjectType, sobjectDeclaration.getFullName()) ||
                            (StringUtil.equalsIgnoreCase(namespace, sobjectDeclaration.getNamespace()) && StringUtil.equalsIgnoreCase(lookupSobjectType, sobjectDeclaration.getName()))) {
                        // found match; now check that it is an sobject type declaration
                        if (ApexLanguage.isSObjectType(sobjectDeclaration)) {
                            declaration = sobjectDeclaration;
                            break;
                        }
                    }
                }
            }
        }

        return declaration;
    }

    /**
     * A getter here is a method whose name starts with "get" or "is" in any case, is longer than
     * that prefix, and has no parameters; "getName()" and "isActive()" qualify, "get()" and
     * "getName(x)" do not.
     */
    public static boolean isGetterMethod(@Nullable ApexMethodDeclaration methodDeclaration) {
        if (methodDeclaration != null) {
            // check for getter prefix and no parameters
            final String methodName = methodDeclaration.getName();
            if (((StringUtil.startsWithIgnoreCase(methodName, GETTER_METHOD_PREFIX) && !StringUtil.equalsIgnoreCase(methodName, GETTER_METHOD_PREFIX)) ||
                    (StringUtil.startsWithIgnoreCase(methodName, BOOLEAN_GETTER_METHOD_PREFIX) && !StringUtil.equalsIgnoreCase(methodName, BOOLEAN_GETTER_METHOD_PREFIX))) &&
                    ContainerUtil.isEmpty(methodDeclaration.getParameters())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Strips a leading "get" or "is", ignoring case, and lowers the first letter, so
     * "getFirstName" gives "firstName" and "isActive" gives "active"; other names come back
     * unchanged.
     */
    @NotNull
    public static String getPropertyName(@NotNull ApexMethodDeclaration methodDeclaration) {
        // defend
        if (methodDeclaration == null) {
            throw new IllegalArgumentException();
        }

        final String methodName = methodDeclaration.getName();
        // "get" is tested first; a name cannot start with both prefixes, so the order of the two
        // tests never changes the result.
        if (StringUtil.startsWithIgnoreCase(methodName, GETTER_METHOD_PREFIX)) {
            final String propertyName = StringUtil.decapitalize(methodName.substring(GETTER_METHOD_PREFIX.length()));
            assert propertyName != null;
            return propertyName;
        } else if (StringUtil.startsWithIgnoreCase(methodName, BOOLEAN_GETTER_METHOD_PREFIX)) {
            final String propertyName = StringUtil.decapitalize(methodName.substring(BOOLEAN_GETTER_METHOD_PREFIX.length()));
            assert propertyName != null;
            return propertyName;
        }

        assert methodName != null;
        return methodName;
    }

    /**
     * Maps the names a formula may use to the type's accessible declarations, with the rules set
     * by the markup type of the reference's containing file; a later declaration under the same
     * name replaces an earlier one.
     */
    public static Map<String, ApexDeclaration> getAccessibleBodyDeclarations(@NotNull ApexTypeDeclaration typeDeclaration, @NotNull PsiElement referenceElement) {
        // defend
        if (typeDeclaration == null) {
            throw new IllegalArgumentException();
        }
        if (referenceElement == null) {
            throw new IllegalArgumentException();
        }

        // Keyed by plain name strings as given, so two names differing only in case occupy
        // separate entries.
        final Map<String, ApexDeclaration> resultMap = new HashMap<String, ApexDeclaration>();

        // Worked out once, since it holds for every declaration of this type.
        final boolean isSobjectType = ApexLanguage.isSObjectType(typeDeclaration);

        // get accessible body declarations
        final List<ApexDeclaration> allDeclarations = typeDeclaration.getAccessibleBodyDeclarations(referenceElement);
        if (!ContainerUtil.isEmpty(allDeclarations)) {
            final PsiFile psiFile = ApexPsiUtil.getContainingFile(referenceElement);

            for (final ApexDeclaration declaration : allDeclarations) {
                // For an SObject type its type and field declarations are kept; declarations that
                // fail this test still go through the markup checks below.
                if (isSobjectType && ApexLanguage.isSObjectTypeOrField(declaration) && !ApexLanguage.isClassField(declaration)) {
                    // only include SObject type and fields
                    resultMap.put(declaration.getName(), declaration);
                } else if (VisualforceFileType.isInstance(psiFile)) {
                    // Visualforce exposes properties and methods, getters under their property names
                    if (declaration instanceof ApexPropertyDeclaration) {
                        // Visualforce formulas reach properties by their declared names.
                        resultMap.put(declaration.getName(), declaration);
                    } else if (declaration instanceof ApexMethodDeclaration) {
                        final ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration) declaration;
                        if (isGetterMethod(methodDeclaration)) {
                            // A getter is stored under its property name, so "getTotal()" is
                            // reachable as "total" in a Visualforce formula.
                            resultMap.put(getPropertyName(methodDeclaration), declaration);
                        } else {
                            // Other methods, including those taking parameters, are stored under
                            // their own names.
                            resultMap.put(declaration.getName(), declaration);
                        }
                    }
                } else if (LightningFileType.isInstance(psiFile)) {
                    // lightning does not allow access to methods and fields that are not marked with @AuraEnabled
                    if (declaration.hasAnnotation(ApexTypes.AURA_ENABLED_ANNOTATION)) {
                        // Lightning keeps only declarations carrying the AuraEnabled annotation;
                        // in a file that is neither Visualforce nor Lightning, only the SObject
                        // branch can add entries.
                        resultMap.put(declaration.getName(), declaration);
                    }
                }
            }
        }

        return resultMap;
    }
}
