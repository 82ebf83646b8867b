/*
 * Supplies the XML element descriptor for a Lightning web component tag. It reports the
 * component's name, accepts any child element, and takes its attribute list from the component's
 * attribute provider. Standard components get one shared descriptor per project and per
 * upper-cased name, stored in the project's user data. Custom components get a new descriptor on
 * every request. Go-to-declaration resolves either to the matching property in the components JSON
 * file (standard) or to a component file found by name and namespace in the project (custom). The
 * result is cached in a CachedValue under a key built from the component name.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filetype.LightningWebComponentBundleContentType;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.lightning.LightningWebComponent;
import com.raldevo.intellij.lightning.LightningWebComponentsUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.util.RaldeVoKeyUtil;
import com.intellij.json.psi.JsonFile;
import com.intellij.json.psi.JsonObject;
import com.intellij.json.psi.JsonProperty;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlElementsGroup;
import com.intellij.xml.XmlNSDescriptor;
import com.intellij.xml.impl.schema.AnyXmlElementDescriptor;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightningWebComponentsElementDescriptor implements XmlElementDescriptor {
    /**
     * Project-level user-data key that holds the map of shared descriptors for standard
     * components, keyed by upper-cased component name.
     */
    private static final Key<Map<String, LightningWebComponentsElementDescriptor>> LWC_STANDARD_COMPONENTS_CACHE_KEY = RaldeVoKeyUtil.createProjectKey("LWC_STANDARD_COMPONENTS");
    private final Project project;
    private final LightningWebComponent component;

    @Nullable
    public static LightningWebComponentsElementDescriptor getElementDescriptor(@NotNull Project project, @NotNull LightningWebComponent component) {
        // Returns a descriptor that is shared for standard components and fresh for custom ones.
        // The result is never null, despite the annotation.
        LightningWebComponentsElementDescriptor descriptor;
        // Standard component descriptors are shared per project; custom ones are created on demand
        if (!component.custom) {
            // The map is created lazily, with a re-check inside the class lock. Two threads that
            // both see null therefore store only one map on the project.
            Map<String, LightningWebComponentsElementDescriptor> descriptors = project.getUserData(LWC_STANDARD_COMPONENTS_CACHE_KEY);
            if (descriptors == null) {
                synchronized(LightningWebComponentsElementDescriptor.class) {
                    descriptors = project.getUserData(LWC_STANDARD_COMPONENTS_CACHE_KEY);
                    if (descriptors == null) {
                        descriptors = new HashMap<>();
                        project.putUserData(LWC_STANDARD_COMPONENTS_CACHE_KEY, descriptors);
                    }
                }
            }

            // The name is upper-cased so that spellings differing only in case share one
            // descriptor; for example, "lightning-Card" and "LIGHTNING-CARD" map to the same
            // entry.
            String key = component.name.toUpperCase();
            descriptor = descriptors.get(key);
            if (descriptor == null) {
                // A second lookup under the lock keeps two racing callers from each building and
                // storing their own descriptor for the same key.
                synchronized(LightningWebComponentsElementDescriptor.class) {
                    descriptor = descriptors.get(key);
                    if (descriptor == null) {
                        descriptor = new LightningWebComponentsElementDescriptor(project, component);
                        descriptors.put(key, descriptor);
                    }
                }
            }
        } else {
            // Custom components are not cached here, so each call builds a new descriptor around
            // the given component.
            descriptor = new LightningWebComponentsElementDescriptor(project, component);
        }

        return descriptor;
    }

    private LightningWebComponentsElementDescriptor(@NotNull Project project, @NotNull LightningWebComponent component) {
        this.project = project;
        this.component = component;
    }

    public String getQualifiedName() {
        return this.component.name;
    }

    public String getDefaultName() {
        return this.component.name;
    }

    public XmlElementDescriptor[] getElementsDescriptors(XmlTag tag) {
        return EMPTY_ARRAY;
    }

    @Nullable
    public XmlElementDescriptor getElementDescriptor(XmlTag childTag, XmlTag contextTag) {
        // Any child tag is accepted. Every child gets a permissive descriptor whose parent is this
        // one, with no namespace descriptor.
        return new AnyXmlElementDescriptor(this, this.getNSDescriptor());
    }

    public XmlAttributeDescriptor[] getAttributesDescriptors(@Nullable XmlTag context) {
        // The tag's own project is preferred when a tag is given. This descriptor's project is the
        // fallback for a null context.
        return LightningWebComponentsAttributeDescriptorProvider.getAttributeDescriptors(context != null ? context.getProject() : this.project, this.component);
    }

    @Nullable
    public XmlAttributeDescriptor getAttributeDescriptor(String attributeName, @Nullable XmlTag context) {
        // Linear, case-insensitive scan of the provider's descriptors. The first match wins, and
        // null means the attribute is unknown for this component.
        XmlAttributeDescriptor[] attributeDescriptors = this.getAttributesDescriptors(context);
        int length = attributeDescriptors.length;

        for(int i = 0; i < length; ++i) {
            XmlAttributeDescriptor attributeDescriptor = attributeDescriptors[i];
            if (StringUtil.equalsIgnoreCase(attributeName, attributeDescriptor.getName())) {
                return attributeDescriptor;
            }
        }

        return null;
    }

    @Nullable
    public XmlAttributeDescriptor getAttributeDescriptor(XmlAttribute attribute) {
        // A null attribute gives null without a lookup. Otherwise the attribute's parent tag
        // becomes the context, so the attribute list follows that tag's project.
        XmlTag tag = attribute != null ? attribute.getParent() : null;
        return attribute != null ? this.getAttributeDescriptor(attribute.getName(), tag) : null;
    }

    @Nullable
    public XmlNSDescriptor getNSDescriptor() {
        return null;
    }

    @Nullable
    public XmlElementsGroup getTopGroup() {
        return null;
    }

    public int getContentType() {
        return 1;
    }

    @Nullable
    public String getDefaultValue() {
        return null;
    }

    @Nullable
    public PsiElement getDeclaration() {
        // The declaration source depends on the component kind: a custom component resolves to its
        // bundle file, and a standard one to its entry in the components JSON.
        return this.component.custom ? this.getCustomComponentDeclaration() : this.getStandardComponentDeclaration();
    }

    @Nullable
    private PsiElement getStandardComponentDeclaration() {
        // The value is cached on the project under a key derived from the component name. The last
        // argument, false, asks the manager not to track the computation's own PSI dependencies,
        // so the dependencies passed in Result.create decide when it is recomputed.
        return (PsiElement)CachedValuesManager.getManager(this.project).getCachedValue(this.project, this.getCacheKey(), () -> {
            PsiFile psiFile = LightningWebComponentsUtil.getLightningWebComponentsJsonFile(this.project);
            if (psiFile instanceof JsonFile) {
                JsonFile jsonFile = (JsonFile)psiFile;
                String compName = this.component.originalName;
                // The top-level JSON value is cast to an object. The file is therefore expected to
                // be a single object whose property names are component names.
                JsonObject object = (JsonObject)jsonFile.getTopLevelValue();
                Iterator<JsonProperty> iterator = object.getPropertyList().iterator();

                while(iterator.hasNext()) {
                    JsonProperty property = iterator.next();
                    // Property names are compared with the component's original name, ignoring
                    // case. The first matching property is returned as the declaration.
                    if (StringUtil.equalsIgnoreCase(compName, property.getName())) {
                        return CachedValueProvider.Result.create(property, ApexPsiUtil.getCacheDependencies(psiFile));
                    }
                }
            }

            // When the file is missing, is not JSON, or has no matching property, the provider
            // returns null and no declaration is offered.
            return null;
        }, false);
    }

    @Nullable
    private PsiElement getCustomComponentDeclaration() {
        return (PsiElement)CachedValuesManager.getManager(this.project).getCachedValue(this.project, this.getCacheKey(), () -> {
            // The file name is the component's original name plus the component content type's
            // extension, and only project files (not libraries) are searched.
            String name = this.component.originalName + "." + LightningWebComponentBundleContentType.COMPONENT.getExtension();
            Collection<VirtualFile> files = FilenameIndex.getVirtualFilesByName(this.project, name, false, GlobalSearchScope.projectScope(this.project));
            if (!ContainerUtil.isEmpty(files)) {
                List<PsiFile> psiFileFiles = new LinkedList<>();
                Iterator<VirtualFile> iterator = files.iterator();

                while(iterator.hasNext()) {
                    VirtualFile file = iterator.next();
                    // A candidate counts only if it is bundle content and its namespace matches
                    // the component's, ignoring case. Same-named files from other namespaces are
                    // skipped.
                    if (LightningBundleUtil.isLightningBundleContent(this.project, file)) {
                        PsiFile psiFile = PsiManager.getInstance(this.project).findFile(file);
                        if (psiFile != null) {
                            String namespace = ApexLanguage.getNamespace(psiFile);
                            if (StringUtil.equalsIgnoreCase(this.component.namespace, namespace)) {
                                psiFileFiles.add(psiFile);
                            }
                        }
                    }
                }

                // The first matching file in index order becomes the declaration. It can be null
                // when files were found by name but none passed the filters.
                PsiFile psiFile = ContainerUtil.getFirstItem(psiFileFiles);
                return CachedValueProvider.Result.create(psiFile, ApexPsiUtil.getCacheDependencies(psiFile));
            } else {
                return null;
            }
        }, false);
    }

    @NotNull
    private Key<CachedValue<PsiElement>> getCacheKey() {
        // The key name joins the class's simple name with the upper-cased component name, so
        // standard and custom lookups for names differing only in case use the same key name.
        Key<CachedValue<PsiElement>> cacheKey = RaldeVoKeyUtil.createProjectKey(LightningWebComponentsElementDescriptor.class.getSimpleName() + "." + this.component.name.toUpperCase());
        return cacheKey;
    }

    public String getName(PsiElement context) {
        return this.component.name;
    }

    public String getName() {
        return this.component.name;
    }

    public void init(PsiElement element) {
    }

    @NotNull
    public Object[] getDependences() {
        return EMPTY_ARRAY;
    }
}
