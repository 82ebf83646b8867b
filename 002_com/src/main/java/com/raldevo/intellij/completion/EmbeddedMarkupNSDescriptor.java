/*
 * Supplies an XmlNSDescriptor for prefixed tags in embedded markup. getInstance takes the text
 * before the first colon of the tag name as the prefix, and returns null when there is no tag, no
 * module or no prefix. Otherwise it hands back one descriptor per prefix, created lazily and
 * stored in a map kept as user data under a module key, so repeat calls for the same prefix get
 * the same object. The descriptor carries nothing but the prefix, which it returns as its name.
 * Every tag gets a fresh EmbeddedMarkupCustomElementDescriptor, and there are no root elements,
 * descriptor file, declaration or dependencies.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.util.RaldeVoKeyUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlNSDescriptor;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupNSDescriptor implements XmlNSDescriptor {
    /**
     * Key for the map from tag prefix to its shared descriptor.
     */
    private static final Key<Map<String, EmbeddedMarkupNSDescriptor>> EMBEDDED_MARKUP_NAMESPACE_DESCRIPTORS_KEY = RaldeVoKeyUtil.createModuleKey("EMBEDDED_MARKUP_NAMESPACE_DESCRIPTORS");

    private final String namespace;

    @Nullable
    public static XmlNSDescriptor getInstance(@Nullable XmlTag xmlTag) {
        if (xmlTag == null) {
            return null;
        }

        Module module = ApexPsiUtil.findModuleForPsiElement(xmlTag);

        if (module == null) {
            return null;
        }

        // Unprefixed tags such as "div" give an empty prefix and therefore no descriptor.
        String namespace = getNamespace(xmlTag);

        if (StringUtil.isEmpty(namespace)) {
            return null;
        }

        Map<String, EmbeddedMarkupNSDescriptor> namespaceDescriptors = module.getProject().getUserData(EMBEDDED_MARKUP_NAMESPACE_DESCRIPTORS_KEY);

        if (namespaceDescriptors == null) {
            // The map is looked up again inside the class-wide lock, so two callers arriving
            // together install only one map on the module.
            synchronized (EmbeddedMarkupNSDescriptor.class) {
                namespaceDescriptors = module.getUserData(EMBEDDED_MARKUP_NAMESPACE_DESCRIPTORS_KEY);

                if (namespaceDescriptors == null) {
                    namespaceDescriptors = new HashMap<>();
                    module.putUserData(EMBEDDED_MARKUP_NAMESPACE_DESCRIPTORS_KEY, namespaceDescriptors);
                }
            }
        }

        EmbeddedMarkupNSDescriptor namespaceDescriptor = namespaceDescriptors.get(namespace);

        if (namespaceDescriptor == null) {
            // Same re-check for the descriptor itself; the lock is one class-wide monitor shared
            // by all modules and prefixes.
            synchronized (EmbeddedMarkupNSDescriptor.class) {
                namespaceDescriptor = namespaceDescriptors.get(namespace);

                if (namespaceDescriptor == null) {
                    namespaceDescriptor = new EmbeddedMarkupNSDescriptor(namespace);
                    namespaceDescriptors.put(namespace, namespaceDescriptor);
                }
            }
        }

        return namespaceDescriptor;
    }

    private static String getNamespace(XmlTag xmlTag) {
        String namespace;
        String xmlTagName = xmlTag.getName();
        // Example: "c:button" gives "c" and "a:b:c" gives "a", because only the first colon
        // counts; "div" gives "".
        int colonIndex = xmlTagName.indexOf(":");
        namespace = colonIndex != -1 ? xmlTagName.substring(0, colonIndex) : "";
        return namespace;
    }

    private EmbeddedMarkupNSDescriptor(String namespace) {
        this.namespace = namespace;
    }

    @Nullable
    @Override
    public XmlElementDescriptor getElementDescriptor(@NotNull XmlTag xmlTag) {
        // Unlike the namespace descriptor, a new element descriptor is built on every call.
        return new EmbeddedMarkupCustomElementDescriptor(xmlTag);
    }

    @NotNull
    @Override
    public XmlElementDescriptor[] getRootElementsDescriptors(@Nullable XmlDocument xmlDocument) {
        // An empty array means this namespace suggests no root elements.
        return new XmlElementDescriptor[0];
    }

    @Nullable
    @Override
    public XmlFile getDescriptorFile() {
        return null;
    }

    @Override
    public PsiElement getDeclaration() {
        return null;
    }

    @Override
    public String getName(PsiElement context) {
        // Both getName overloads return the prefix, whatever the context.
        return namespace;
    }

    @Override
    public String getName() {
        return namespace;
    }

    @Override
    public void init(PsiElement element) {
    }

    @NotNull
    @Override
    public Object[] getDependences() {
        return new Object[0];
    }
}
