/*
 * Answers questions about Visualforce and Lightning markup: which component tags exist, whether a
 * tag is one of them, where a custom component's file lives, which ids the markup declares, and
 * which Apex members and SObject types a markup expression can reach. Standard components come
 * from XSD schemas bundled on the classpath, and custom ones come from scanning the project's
 * component files. Both are cached per module under user-data keys, and the XSD directory listings
 * are cached in a static map; all of these are filled lazily with double-checked locking. Most
 * entry points first climb from an element to the enclosing embedded markup file, leaving any
 * injected fragment, and pick the markup flavor from that file's type.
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
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupFormula;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.util.RaldeVoKeyUtil;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.raldevo.util.ResourceUtil;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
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

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaGlobalElement;
import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupUtil {

  private static final Logger LOG = Logger.getInstance(EmbeddedMarkupUtil.class);

  /**
   * Classpath directories with one XSD per standard namespace; the file name without its extension
   * becomes the namespace, so a file x.xsd yields namespace x.
   */
  public static final String VISUALFORCE_XSD_DIR = "xsd/visualforce/";
  public static final String LIGHTNING_XSD_DIR = "xsd/lightning/";
  public static final String XSD_EXTENSION = "xsd";
  public static final String DOT_XSD_EXTENSION = ".xsd";
  /**
   * Separates the namespace prefix from the component name in a tag name, as in c:myButton.
   */
  public static final String TAG_NAME_DELIMITER = ":";
  /**
   * Prefix for components of the project's own namespace; it is translated to and from the
   * module's official namespace when one is configured.
   */
  public static final String LOCAL_NAMESPACE_PREFIX = "c";

  public static final String ID_ATTRIBUTE_NAME = "id";
  /**
   * Joins nested ids, so parent id f and child id n give the full id f.n.
   */
  private static final String COMPONENT_ID_DELIMITER = ".";

  /**
   * Regular expression that splits a comma-separated list and absorbs whitespace around each
   * comma, so "A , B" splits into A and B.
   */
  public static final String EXTENSIONS_DELIMITER = "\\s*,\\s*";

  public static final String ORGANIZATION_SOBJECT_TYPE_NAME = "Organization";
  public static final String PROFILE_SOBJECT_TYPE_NAME = "Profile";
  public static final String USER_SOBJECT_TYPE_NAME = "User";
  public static final String USER_ROLE_SOBJECT_TYPE_NAME = "UserRole";

  /**
   * Per-module cache keys, one for each flavor and kind, so Visualforce and Lightning lookups in
   * the same module never share a map.
   */
  private static final Key<MultiMap<String, String>> VISUALFORCE_STANDARD_COMPONENTS = RaldeVoKeyUtil.createModuleKey("VISUALFORCE_STANDARD_COMPONENTS");

  private static final Key<MultiMap<String, String>> VISUALFORCE_CUSTOM_COMPONENTS = RaldeVoKeyUtil.createModuleKey("VISUALFORCE_CUSTOM_COMPONENTS");

  private static final Key<MultiMap<String, String>> LIGHTNING_STANDARD_COMPONENTS = RaldeVoKeyUtil.createModuleKey("LIGHTNING_STANDARD_COMPONENTS");

  private static final Key<MultiMap<String, String>> LIGHTNING_CUSTOM_COMPONENTS = RaldeVoKeyUtil.createModuleKey("LIGHTNING_CUSTOM_COMPONENTS");

  /**
   * Root-tag attributes that getControllerClasses reads, in this order, to find controller
   * classes.
   */
  private static String[] CONTROLLER_ATTRIBUTE_NAMES = {
          "controller",
          "extensions",
          "standardController"
  };

  /**
   * Maps an XSD directory to the resource names listed in it; getXsdFilenames fills it lazily
   * under a lock on this map.
   */
  private static final Map<String, Set<String>> XSD_FILENAMES = new HashMap<String, Set<String>>();

  /**
   * Only static members; the private constructor prevents instances.
   */
  private EmbeddedMarkupUtil() {
  }

  /**
   * Builds a namespace to component names map for the markup file behind file. Standard components
   * are always added, and custom components only when EmbeddedMarkupFileType accepts the file.
   * Returns an empty map when no markup file, module or file type is found.
   */
  @NotNull
  public static MultiMap<String, String> getAllComponents(@NotNull PsiFile file) {
    MultiMap<String, String> allComponents = new MultiMap<String, String>();

    PsiFile embeddedMarkupFile = getEmbeddedMarkupFile(file);

    if (embeddedMarkupFile != null) {
      Module module = ApexPsiUtil.findModuleForPsiElement(embeddedMarkupFile);

      if (module != null) {
        FileType fileType = embeddedMarkupFile.getFileType();

        if (fileType != null) {
          allComponents.putAllValues(getStandardComponents(module, fileType));

          if (EmbeddedMarkupFileType.isInstance(embeddedMarkupFile)) {
            MultiMap<String, String> customComponentsByNamespace = getCustomComponents(module, fileType);
            RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
            String officialNamespace = facetState != null ? facetState.getOfficialNamespace(module) : null;

            // If the module has an official namespace, list the components in that namespace under the local namespace prefix instead.
            if (StringUtil.isNotEmpty(officialNamespace)) {
              for (Map.Entry<String, Collection<String>> entry : customComponentsByNamespace.entrySet()) {
                String customComponentNamespace = entry.getKey();

                // Matching ignores case, so with official namespace acme an entry keyed ACME is
                // listed under c, and every other namespace passes through unchanged.
                if (StringUtil.equalsIgnoreCase(officialNamespace, customComponentNamespace)) {
                  customComponentNamespace = LOCAL_NAMESPACE_PREFIX;
                }

                Collection<String> customComponents = entry.getValue();

                allComponents.putValues(customComponentNamespace, customComponents);
              }
            } else {
              allComponents.putAllValues(customComponentsByNamespace);
            }
          }
        }
      }
    }

    return allComponents;
  }

  /**
   * Lists the XSD resources of the flavor's directory and keeps names whose extension is xsd,
   * ignoring case. Each base name becomes a namespace whose sorted component names are loaded by
   * the three-argument overload.
   */
  @NotNull
  private static MultiMap<String, String> getStandardComponents(@NotNull Module module, @NotNull FileType fileType) {
    MultiMap<String, String> standardComponents = new MultiMap<String, String>();
    // Any file type that is not Visualforce is treated as Lightning.
    String xsdDir = fileType instanceof VisualforceFileType ? VISUALFORCE_XSD_DIR : LIGHTNING_XSD_DIR;
    Set<String> xsdFilenames = getXsdFilenames(xsdDir);

    for (String xsdFilename : xsdFilenames) {
      String extension = FileUtilRt.getExtension(xsdFilename);

      if (StringUtil.equalsIgnoreCase(XSD_EXTENSION, extension)) {
        String standardNamespace = FileUtilRt.getNameWithoutExtension(xsdFilename);

        standardComponents.putValues(standardNamespace, getStandardComponents(module, fileType, standardNamespace));
      }
    }

    return standardComponents;
  }

  /**
   * Returns the cached resource names for xsdDir, listing the directory on the first request only.
   */
  @NotNull
  private static Set<String> getXsdFilenames(@NotNull String xsdDir) {
    Set<String> xsdFilenames = XSD_FILENAMES.get(xsdDir);

    if (xsdFilenames == null) {
      synchronized (XSD_FILENAMES) {
        // Read again inside the lock so that a thread which waited does not list the directory a
        // second time.
        xsdFilenames = XSD_FILENAMES.get(xsdDir);

        if (xsdFilenames == null) {
          xsdFilenames = new HashSet<String>();

          try {
            ContainerUtil.addAllNotNull(xsdFilenames, ResourceUtil.getResourceListing(EmbeddedMarkupUtil.class, xsdDir));
          } catch (Exception e) {
            // The set is still cached below; after a listing failure it stays empty and the
            // listing is not retried for this directory.
            LOG.error("Failed to enumerate the standard components for " + xsdDir + ".", e);
          }

          XSD_FILENAMES.put(xsdDir, xsdFilenames);
        }
      }
    }

    return xsdFilenames;
  }

  /**
   * Returns the sorted element names of one namespace's XSD, parsing and compiling the schema with
   * XmlBeans the first time and keeping the names in the module's map. Because an empty entry is
   * treated as not yet loaded, a namespace whose schema yields no names is parsed again on each
   * call.
   */
  private static List<String> getStandardComponents(@NotNull Module module, @NotNull FileType fileType,
                                                    @NotNull String standardNamespace) {
    Key<MultiMap<String, String>> standardComponentsKey = fileType instanceof VisualforceFileType ? VISUALFORCE_STANDARD_COMPONENTS : LIGHTNING_STANDARD_COMPONENTS;
    MultiMap<String, String> standardComponentsByNamespace = module.getUserData(standardComponentsKey);

    if (standardComponentsByNamespace == null) {
      synchronized (EmbeddedMarkupUtil.class) {
        standardComponentsByNamespace = module.getUserData(standardComponentsKey);

        if (standardComponentsByNamespace == null) {
          standardComponentsByNamespace = new MultiMap<String, String>();
          // The map is stored while still empty, and namespaces are filled into it later under the
          // same class lock.
          module.putUserData(standardComponentsKey, standardComponentsByNamespace);
        }
      }
    }

    Collection<String> standardComponents = standardComponentsByNamespace.get(standardNamespace);

    if (ContainerUtil.isEmpty(standardComponents)) {
      synchronized (EmbeddedMarkupUtil.class) {
        standardComponents = standardComponentsByNamespace.get(standardNamespace);

        if (ContainerUtil.isEmpty(standardComponents)) {
          try {
            String xsdDir = fileType instanceof VisualforceFileType ? VISUALFORCE_XSD_DIR : LIGHTNING_XSD_DIR;
            // For namespace x in Visualforce, the path requested is /xsd/visualforce/x.xsd.
            String xsdPath = "/" + xsdDir;
            URL xsdUrl = EmbeddedMarkupUtil.class.getClassLoader().getResource(xsdPath + standardNamespace + DOT_XSD_EXTENSION);

            if (xsdUrl == null) {
              LOG.warn("No XSD found for namespace " + standardNamespace);

              // Nothing is cached for a missing XSD, so the lookup is repeated on the next call.
              return Collections.emptyList();
            } else if (LOG.isDebugEnabled()) {
              LOG.debug("Found XSD for namespace " + standardNamespace + " at " + xsdUrl.toExternalForm());
            }

            XmlObject parsedXsd = XmlObject.Factory.parse(xsdUrl);
            // Compiles the schema against the built-in XmlBeans type system with no options; its
            // global elements are the top-level element declarations, and each one's local name is
            // taken as a component name.
            SchemaTypeSystem schemaTypeSystem = XmlBeans.compileXsd(new XmlObject[]{parsedXsd}, XmlBeans.getBuiltinTypeSystem(),
                                                                    null);
            SchemaGlobalElement[] globalElements = schemaTypeSystem.globalElements();

            for (SchemaGlobalElement globalElement : globalElements) {
              QName name = globalElement.getName();

              standardComponentsByNamespace.putValue(standardNamespace, name.getLocalPart());
            }

            standardComponents = standardComponentsByNamespace.get(standardNamespace);
          } catch (Exception e) {
            LOG.error("Failed to load standard components for namespace " + standardNamespace, e);
          }
        }
      }
    }

    // Copy so that callers get the names in natural string order without reordering the cached
    // collection.
    List<String> sortedComponents = new ArrayList<String>(standardComponents);

    Collections.sort(sortedComponents);

    return sortedComponents;
  }

  /**
   * Returns the module's custom component map for the flavor, built on the first request from
   * getLocalCustomComponents and afterwards returned as the same instance.
   */
  private static MultiMap<String, String> getCustomComponents(@NotNull Module module, @NotNull FileType fileType) {
    Key<MultiMap<String, String>> customComponentsKey = fileType instanceof VisualforceFileType ? VISUALFORCE_CUSTOM_COMPONENTS : LIGHTNING_CUSTOM_COMPONENTS;
    MultiMap<String, String> customComponentsByNamespace = module.getUserData(customComponentsKey);

    if (customComponentsByNamespace == null) {
      synchronized (EmbeddedMarkupUtil.class) {
        customComponentsByNamespace = module.getUserData(customComponentsKey);

        if (customComponentsByNamespace == null) {
          customComponentsByNamespace = new MultiMap<String, String>();

          MultiMap<String, String> localCustomComponents = getLocalCustomComponents(module, fileType);

          customComponentsByNamespace.putAllValues(localCustomComponents);
          module.putUserData(customComponentsKey, customComponentsByNamespace);
        }
      }
    }

    return customComponentsByNamespace;
  }

  /**
   * Scans every file in the project with extension component (Visualforce) or cmp (any other
   * type), not only files of the given module. It keeps source files of the embedded markup type
   * that belong to some module, keyed by that module's official namespace, or by c when it has
   * none.
   */
  private static MultiMap<String, String> getLocalCustomComponents(@NotNull Module module, @NotNull FileType fileType) {
    MultiMap<String, String> localCustomComponents = new MultiMap<String, String>();

    if (module != null) {
      Project project = module.getProject();
      String componentFileExtension = fileType instanceof VisualforceFileType ? "component" : "cmp";
      Collection<VirtualFile> componentFiles = FilenameIndex.getAllFilesByExt(project, componentFileExtension);

      for (VirtualFile componentFile : componentFiles) {
        if (RaldeVoIndexUtil.getInstance().isSourceFile(componentFile, true) &&
            EmbeddedMarkupFileType.isInstance(componentFile)) {
          Module containingModule = ModuleUtilCore.findModuleForFile(componentFile, project);

          if (containingModule != null) {
            RaldeVoModuleFacetState containingModuleFacetState = RaldeVoModuleFacetState.get(containingModule);
            String componentNamespace = containingModuleFacetState != null ? containingModuleFacetState.getOfficialNamespace(containingModule) : null;

            if (StringUtil.isEmpty(componentNamespace)) {
              componentNamespace = LOCAL_NAMESPACE_PREFIX;
            }

            // A component in a module with namespace acme is stored under acme, and the same file
            // in a module without one is stored under c.
            String componentName = RaldeVoMetadataUtil.getMetadataName(componentFile);

            localCustomComponents.putValue(componentNamespace, componentName);
          }
        }
      }
    }

    return localCustomComponents;
  }

  /**
   * Splits a tag name at the first colon into namespace and name. A c prefix, in any case, is
   * replaced by the tag's official namespace when one is set. For example, c:myButton in a module
   * with namespace acme gives (acme, myButton), apex:page gives (apex, page), and div gives an
   * empty namespace with name div. Returns null for a null tag or an empty name.
   */
  @Nullable
  private static Pair<String, String> getNamespaceAndName(@Nullable XmlTag tag) {
    if (tag == null) {
      return null;
    }

    String tagName = tag.getName();

    if (StringUtil.isEmpty(tagName)) {
      return null;
    }

    int delimiterIndex = tagName.indexOf(EmbeddedMarkupUtil.TAG_NAME_DELIMITER);

    if (delimiterIndex == -1) {
      return Pair.create("", tagName);
    }

    String namespace = tagName.substring(0, delimiterIndex);

    if (StringUtil.equalsIgnoreCase(LOCAL_NAMESPACE_PREFIX, namespace)) {
      String officialNamespace = RaldeVoModuleFacetState.getOfficialNamespace(tag);

      if (StringUtil.isNotEmpty(officialNamespace)) {
        namespace = officialNamespace;
      }
    }

    String name = tagName.substring(delimiterIndex + 1);

    return Pair.create(namespace, name);
  }

  /**
   * True only when the tag has a non-empty namespace and its name matches, ignoring case, one of
   * the names the XSDs list for that namespace in the file's flavor.
   */
  public static boolean isStandardComponent(XmlTag tag) {
    Pair<String, String> namespaceAndName = getNamespaceAndName(tag);

    if (namespaceAndName == null) {
      return false;
    }

    String componentNamespace = namespaceAndName.getFirst();

    if (StringUtil.isNotEmpty(componentNamespace)) {
      Module module = ApexPsiUtil.findModuleForPsiElement(tag);

      if (module != null) {
        PsiFile file = ApexPsiUtil.getContainingFile(tag);

        if (file != null) {
          PsiFile embeddedMarkupFile = getEmbeddedMarkupFile(file);

          if (embeddedMarkupFile != null) {
            FileType fileType = embeddedMarkupFile.getFileType();

            if (fileType != null) {
              // Each call rebuilds the namespace map from the caches; XSD parsing happens only for
              // namespaces not yet loaded.
              MultiMap<String, String> standardComponentsByNamespace = getStandardComponents(module, fileType);
              Collection<String> standardComponents = standardComponentsByNamespace.get(componentNamespace);

              if (!ContainerUtil.isEmpty(standardComponents)) {
                String componentName = namespaceAndName.getSecond();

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
   * Finds the schema descriptor for a standard tag. It first asks the namespace descriptor
   * directly and accepts the answer only when its name equals the tag's local name ignoring case.
   * Otherwise it scans the root element descriptors of the document for a case-insensitive name
   * match. Returns null when the tag has no namespace, no descriptor or no match.
   */
  public static XmlElementDescriptor getStandardComponentElementDescriptor(XmlTag tag) {
    String namespace = tag.getNamespace();

    if (namespace != null) {
      String componentName = tag.getLocalName();
      XmlNSDescriptor nsDescriptor = tag.getNSDescriptor(namespace, false);

      if (nsDescriptor != null) {
        XmlElementDescriptor elementDescriptor = nsDescriptor.getElementDescriptor(tag);

        if (elementDescriptor != null && StringUtil.equalsIgnoreCase(componentName, elementDescriptor.getName())) {
          return elementDescriptor;
        }

        PsiFile containingFile = tag.getContainingFile();

        if (containingFile instanceof XmlFile) {
          XmlFile xmlFile = (XmlFile) containingFile;
          XmlDocument document = xmlFile.getDocument();

          if (document != null) {
            XmlElementDescriptor[] rootElementDescriptors = nsDescriptor.getRootElementsDescriptors(document);

            if (rootElementDescriptors != null) {
              for (XmlElementDescriptor rootElementDescriptor : rootElementDescriptors) {
                String componentNameCandidate = rootElementDescriptor.getName();

                if (StringUtil.equalsIgnoreCase(componentName, componentNameCandidate)) {
                  return rootElementDescriptor;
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
   * Same test as isStandardComponent but against the project's custom components, so the namespace
   * must be one of the keys built by getLocalCustomComponents.
   */
  public static boolean isCustomComponent(XmlTag tag) {
    Pair<String, String> namespaceAndName = getNamespaceAndName(tag);

    if (namespaceAndName == null) {
      return false;
    }

    String componentNamespace = namespaceAndName.getFirst();

    if (StringUtil.isNotEmpty(componentNamespace)) {
      Module module = ApexPsiUtil.findModuleForPsiElement(tag);

      if (module != null) {
        PsiFile file = ApexPsiUtil.getContainingFile(tag);

        if (file != null) {
          PsiFile embeddedMarkupFile = getEmbeddedMarkupFile(file);

          if (embeddedMarkupFile != null) {
            FileType fileType = embeddedMarkupFile.getFileType();

            if (fileType != null) {
              MultiMap<String, String> customComponentsByNamespace = getCustomComponents(module, fileType);

              // Custom components of a namespaced module are keyed by its official namespace, so c
              // must be translated. Without an official namespace the key stays c, which matches
              // the fallback in getLocalCustomComponents.
              if (StringUtil.equalsIgnoreCase("c", componentNamespace)) {
                RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
                String officialNamespace = facetState != null ? facetState.getOfficialNamespace(module) : null;

                if (StringUtil.isNotEmpty(officialNamespace)) {
                  componentNamespace = officialNamespace;
                }
              }

              Collection<String> customComponents = customComponentsByNamespace.get(componentNamespace);

              if (!ContainerUtil.isEmpty(customComponents)) {
                String componentName = namespaceAndName.getSecond();

                for (String customComponent : customComponents) {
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
   * Finds the file of a custom component tag by file name through a case-insensitive index, so
   * c:myButton in Visualforce looks for myButton.component. A c namespace accepts the first source
   * component file found. Any other namespace requires the file's official namespace to equal it
   * ignoring case.
   */
  @Nullable
  public static EmbeddedMarkupComponentFile getCustomComponentFile(@Nullable XmlTag tag) {
    Pair<String, String> namespaceAndName = getNamespaceAndName(tag);

    if (namespaceAndName == null) {
      return null;
    }

    // Reaching this point means tag is not null, because getNamespaceAndName returns null for a
    // null tag.
    Project project = tag.getProject();
    String namespace = namespaceAndName.getFirst();
    String name = namespaceAndName.getSecond();
    PsiFile file = ApexPsiUtil.getContainingFile(tag);
    PsiFile embeddedMarkupFile = file != null ? getEmbeddedMarkupFile(file) : null;
    // Anything that is not Visualforce, including a file with no markup file found, uses the
    // Lightning extension.
    String componentFileExtension = VisualforceFileType.isInstance(embeddedMarkupFile) ? ".component" : ".cmp";
    PsiFile[] componentFiles = CaseInsensitiveFilenameIndex.INSTANCE.getFilesByName(project, name + componentFileExtension, ApexDeclarationUtil.getSearchScope(project));

    for (PsiFile componentFile : componentFiles) {
      VirtualFile componentVirtualFile = componentFile.getVirtualFile();

      if (componentVirtualFile != null &&
          RaldeVoIndexUtil.getInstance().isSourceFile(componentVirtualFile, true) &&
          componentFile instanceof EmbeddedMarkupComponentFile) {
        // This compares case-sensitively, and getNamespaceAndName has already replaced c when an
        // official namespace exists, so this branch applies to lowercase c without an official
        // namespace.
        if (StringUtil.equals(LOCAL_NAMESPACE_PREFIX, namespace)) {
          return (EmbeddedMarkupComponentFile) componentFile;
        }

        String officialNamespace = RaldeVoModuleFacetState.getOfficialNamespace(componentFile);

        if (StringUtil.equalsIgnoreCase(officialNamespace, namespace)) {
          return (EmbeddedMarkupComponentFile) componentFile;
        }
      }
    }

    return null;
  }

  /**
   * Returns the first XML tree among the PSI files of the element's view provider, after leaving
   * any injected fragment for its top-level file; returns null if there is none.
   */
  @Nullable
  public static XmlFile getHtmlFile(@Nullable PsiElement referenceElement) {
    XmlFile xmlFile = null;

    if (referenceElement != null) {
      PsiFile file = ApexPsiUtil.getContainingFile(referenceElement);

      if (file != null) {
        Project project = referenceElement.getProject();

        if (project != null) {
          InjectedLanguageManager injectedLanguageManager = InjectedLanguageManager.getInstance(project);

          if (injectedLanguageManager.isInjectedFragment(file)) {
            file = InjectedLanguageUtil.getTopLevelFile(referenceElement);
          }
        }

        if (file != null) {
          FileViewProvider viewProvider = file.getViewProvider();

          if (viewProvider != null) {
            List<PsiFile> files = viewProvider.getAllFiles();

            if (!ContainerUtil.isEmpty(files)) {
              for (PsiFile xmlFileCandidate : files) {
                if (xmlFileCandidate instanceof XmlFile) {
                  xmlFile = (XmlFile) xmlFileCandidate;

                  break;
                }
              }
            }
          }
        }
      }
    }

    return xmlFile;
  }

  /**
   * Climbs out of an injected fragment to its top-level file, then returns the first tree of that
   * file's view provider that is an EmbeddedMarkupFile, or null.
   */
  @Nullable
  public static EmbeddedMarkupFile getEmbeddedMarkupFile(@NotNull PsiFile file) {
    EmbeddedMarkupFile embeddedMarkupFile = null;
    Project project = file.getProject();

    if (project != null) {
      InjectedLanguageManager injectedLanguageManager = InjectedLanguageManager.getInstance(project);

      if (injectedLanguageManager.isInjectedFragment(file)) {
        file = InjectedLanguageUtil.getTopLevelFile(file);
      }
    }

    if (file != null) {
      FileViewProvider viewProvider = file.getViewProvider();

      if (viewProvider != null) {
        List<PsiFile> files = viewProvider.getAllFiles();

        if (!ContainerUtil.isEmpty(files)) {
          for (PsiFile embeddedMarkupFileCandidate : files) {
            if (embeddedMarkupFileCandidate instanceof EmbeddedMarkupFile) {
              embeddedMarkupFile = (EmbeddedMarkupFile) embeddedMarkupFileCandidate;

              break;
            }
          }
        }
      }
    }

    return embeddedMarkupFile;
  }

  /**
   * For an element outside injected fragments, returns the HTML-tree element that directly follows
   * the character before the element or its enclosing formula.
   */
  @Nullable
  public static PsiElement getHtmlFormulaElement(@NotNull PsiElement referenceElement) {
    Project project = referenceElement.getProject();
    InjectedLanguageManager injectedLanguageManager = InjectedLanguageManager.getInstance(project);
    PsiFile referenceElementFile = ApexPsiUtil.getContainingFile(referenceElement.getContainingFile());

    if (referenceElementFile != null && !injectedLanguageManager.isInjectedFragment(referenceElementFile)) {
      XmlFile htmlFile = getHtmlFile(referenceElement);

      if (htmlFile != null) {
        EmbeddedMarkupFormula innerFormulaElement = ApexPsiUtil.getParentOfType(referenceElement, EmbeddedMarkupFormula.class);

        // Start at the beginning of the enclosing formula, or of the reference element if there is none.
        int formulaOffset = innerFormulaElement != null ? ApexPsiUtil.getStartOffset(innerFormulaElement) : ApexPsiUtil.getStartOffset(referenceElement);

        // Step back one character and take the next sibling of the HTML element found there.
        if (formulaOffset > 1) {
          // A formula starting at offset 10 looks up the leaf at offset 9 and returns that leaf's
          // next sibling. Offsets 0 and 1 are left as they are.
          formulaOffset--;
        }

        PsiElement previousElement = htmlFile.findElementAt(formulaOffset);

        if (previousElement != null) {
          return previousElement.getNextSibling();
        }
      }
    }

    return null;
  }

  /**
   * Collects every component id of the markup tree, starting at the root tag of the XML file that
   * holds the element; the map is empty when there is no file or root tag.
   */
  @NotNull
  public static MultiMap<String, XmlTag> getComponentIds(@NotNull PsiElement referenceElement) {
    MultiMap<String, XmlTag> componentIds = new LinkedSetBasedMultiMap<String, XmlTag>();
    XmlFile xmlFile = getHtmlFile(referenceElement);

    if (xmlFile != null) {
      XmlTag rootTag = xmlFile.getRootTag();

      if (rootTag != null) {
        componentIds.putAllValues(getComponentIds(rootTag, null));
      }
    }

    return componentIds;
  }

  /**
   * Returns 2 kinds of fully qualified component ids:
   * <ul>
   *   <li>A top-level id from the "id" attribute value.</li>
   *   <li>An inner id by walking the parent tags in the hierarchy that have "id" attribute values.</li>
   * </ul>
   */
  @NotNull
  private static MultiMap<String, XmlTag> getComponentIds(@NotNull XmlTag tag, @Nullable String parentComponentId) {
    // Only standard component tags contribute ids, while other tags pass the parent's full id down
    // unchanged. For example, apex:form id f holding apex:inputText id n yields keys f (form), n
    // and f.n (input), even when a div with an id sits between them.
    MultiMap<String, XmlTag> componentIds = new LinkedSetBasedMultiMap<String, XmlTag>();
    String componentId = null;
    String fullComponentId = parentComponentId;
    boolean isStandardComponent = isStandardComponent(tag);

    if (isStandardComponent) {
      componentId = tag.getAttributeValue(ID_ATTRIBUTE_NAME);

      if (StringUtil.isNotEmpty(componentId)) {
        fullComponentId = StringUtil.isNotEmpty(parentComponentId) ? parentComponentId + COMPONENT_ID_DELIMITER + componentId : componentId;
      }
    }

    // Add both just the top-level id and the fully-qualified one.
    if (StringUtil.isNotEmpty(componentId)) {
      componentIds.putValue(componentId, tag);
    }

    // When this tag has no id of its own, fullComponentId is still the parent's, so the tag is
    // also recorded under that key; an id-less child of f is stored under f.
    if (StringUtil.isNotEmpty(fullComponentId)) {
      componentIds.putValue(fullComponentId, tag);
    }

    XmlTag[] subTags = tag.getSubTags();

    if (subTags != null) {
      for (XmlTag subTag : subTags) {
        componentIds.putAllValues(getComponentIds(subTag, fullComponentId));
      }
    }

    return componentIds;
  }

  /**
   * Resolves an SObject type by name. It converts the name to its simple form, looks that up in
   * the type stub index, and returns the first SObject declaration whose full name matches or
   * whose namespace and simple name both match the current namespace, all ignoring case. Returns
   * null when referenceElement is null or nothing matches.
   */
  @Nullable
  public static ApexTypeDeclaration getSobjectType(String sobjectTypeName, @Nullable PsiElement referenceElement) {
    ApexTypeDeclaration sobjectType = null;

    if (referenceElement != null) {
      Project project = referenceElement.getProject();
      GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(referenceElement);
      String simpleSobjectTypeName = ApexLanguage.toSimpleName(project, sobjectTypeName);
      Collection<ApexTypeDeclaration> typeDeclarations = ApexTypeDeclarationStubIndex.INSTANCE.get(simpleSobjectTypeName, project, searchScope);

      if (!ContainerUtil.isEmpty(typeDeclarations)) {
        String currentNamespace = ApexLanguage.getNamespace(referenceElement);

        for (ApexTypeDeclaration typeDeclaration : typeDeclarations) {
          // Match either the full name or the simple name within the current namespace.
          if (StringUtil.equalsIgnoreCase(sobjectTypeName, typeDeclaration.getFullName()) ||
              (StringUtil.equalsIgnoreCase(currentNamespace, typeDeclaration.getNamespace()) &&
                  StringUtil.equalsIgnoreCase(simpleSobjectTypeName, typeDeclaration.getName()))) {
            if (ApexLanguage.isSObjectType(typeDeclaration)) {
              sobjectType = typeDeclaration;

              break;
            }
          }
        }
      }
    }

    return sobjectType;
  }

  /**
   * A getter is a method without parameters whose name starts with get or is, ignoring case, and
   * is longer than that prefix. So getName() and isActive() qualify, get() and isActive(x) do not,
   * and island() does because the character after the prefix is not checked.
   */
  public static boolean isGetterMethod(@Nullable ApexMethodDeclaration methodDeclaration) {
    if (methodDeclaration != null) {
      String methodName = methodDeclaration.getName();

      if ((StringUtil.startsWithIgnoreCase(methodName, "get") && !StringUtil.equalsIgnoreCase(methodName, "get")) ||
              (StringUtil.startsWithIgnoreCase(methodName, "is") && !StringUtil.equalsIgnoreCase(methodName, "is"))) {
        List<ApexFormalParameter> parameters = methodDeclaration.getParameters();

        if (ContainerUtil.isEmpty(parameters)) {
          return true;
        }
      }
    }

    return false;
  }

  @NotNull
  public static String getPropertyName(@NotNull ApexMethodDeclaration methodDeclaration) {
    return getPropertyName(methodDeclaration.getName());
  }

  /**
   * Strips a leading get or is, ignoring case, and decapitalizes the rest, so getName gives name
   * and isActive gives active. get is tested first, and other names are returned unchanged.
   */
  @NotNull
  public static String getPropertyName(@NotNull String methodName) {
    if (StringUtil.startsWithIgnoreCase(methodName, "get")) {
      return StringUtil.decapitalize(methodName.substring("get".length()));
    } else if (StringUtil.startsWithIgnoreCase(methodName, "is")) {
      return StringUtil.decapitalize(methodName.substring("is".length()));
    } else {
      return methodName;
    }
  }

  /**
   * Maps names to the declarations that markup expressions can use. SObject types expose their
   * SObject fields and types but not their class fields. Visualforce exposes properties, methods
   * by name, and getters also under their property name. Lightning exposes only members annotated
   * with AuraEnabled. Members that fail the SObject test fall through to the flavor branches, and
   * a later declaration with the same name replaces an earlier one.
   */
  public static Map<String, ApexDeclaration> getAccessibleBodyDeclarations(@NotNull ApexTypeDeclaration typeDeclaration, @NotNull PsiElement referenceElement) {
    Map<String, ApexDeclaration> bodyDeclarationsByName = new HashMap<String, ApexDeclaration>();
    boolean isSobjectType = ApexLanguage.isSObjectType(typeDeclaration);
    List<ApexDeclaration> bodyDeclarations = typeDeclaration.getAccessibleBodyDeclarations(referenceElement);

    if (!ContainerUtil.isEmpty(bodyDeclarations)) {
      PsiFile containingFile = ApexPsiUtil.getContainingFile(referenceElement);

      for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
        if (isSobjectType && ApexLanguage.isSObjectTypeOrField(bodyDeclaration) && !ApexLanguage.isClassField(bodyDeclaration)) {
          bodyDeclarationsByName.put(bodyDeclaration.getName(), bodyDeclaration);
        } else if (VisualforceFileType.isInstance(containingFile)) {
          if (bodyDeclaration instanceof ApexPropertyDeclaration) {
            bodyDeclarationsByName.put(bodyDeclaration.getName(), bodyDeclaration);
          } else if (bodyDeclaration instanceof ApexMethodDeclaration) {
            ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration) bodyDeclaration;

            if (isGetterMethod(methodDeclaration)) {
              String propertyName = EmbeddedMarkupUtil.getPropertyName(methodDeclaration);

              // In Visualforce, getAccount() is stored under both account and getAccount.
              bodyDeclarationsByName.put(propertyName, bodyDeclaration);
            }

            bodyDeclarationsByName.put(bodyDeclaration.getName(), bodyDeclaration);
          }
        } else if (LightningFileType.isInstance(containingFile) && bodyDeclaration.hasAnnotation(ApexTypes.AURA_ENABLED_ANNOTATION)) {
          bodyDeclarationsByName.put(bodyDeclaration.getName(), bodyDeclaration);
        }
      }
    }

    return bodyDeclarationsByName;
  }

  /**
   * Collects the Apex classes that the controller, extensions and standardController attributes of
   * the root tag resolve to. It follows each ApexDeclarationReference of the attribute value and
   * keeps only class declarations; the result is empty when the file has no root tag.
   */
  @NotNull
  public static Set<ApexClassDeclaration> getControllerClasses(@NotNull XmlFile markupFile) {
    Set<ApexClassDeclaration> controllerClasses = new HashSet<ApexClassDeclaration>();
    XmlTag rootTag = markupFile.getRootTag();

    if (rootTag != null) {
      for (String controllerAttributeName : CONTROLLER_ATTRIBUTE_NAMES) {
        XmlAttribute controllerAttribute = rootTag.getAttribute(controllerAttributeName);

        if (controllerAttribute != null) {
          XmlAttributeValue controllerAttributeValue = controllerAttribute.getValueElement();

          if (controllerAttributeValue != null) {
            PsiReference[] references = controllerAttributeValue.getReferences();

            if (references != null) {
              for (PsiReference reference : references) {
                if (reference instanceof ApexDeclarationReference) {
                  ApexDeclarationReference declarationReference = (ApexDeclarationReference) reference;
                  Collection<? extends ApexDeclaration> declarations = declarationReference.getDeclarations();

                  if (!ContainerUtil.isEmpty(declarations)) {
                    for (ApexDeclaration declaration : declarations) {
                      if (declaration instanceof ApexClassDeclaration) {
                        ApexClassDeclaration controllerClass = (ApexClassDeclaration) declaration;

                        controllerClasses.add(controllerClass);
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

    return controllerClasses;
  }
}
