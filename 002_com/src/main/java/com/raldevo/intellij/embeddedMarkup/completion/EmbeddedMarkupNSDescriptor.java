/*
 * Supplies XML namespace descriptors for prefixed tags in embedded markup, such as
 * "c:myComponent". getInstance takes the prefix from the tag name and returns one shared
 * descriptor per prefix from a per-module map kept in user data. It returns null when there is no
 * tag, module or prefix. Each descriptor describes every tag it is asked about with a new custom
 * element descriptor and declares no root elements, file, declaration or dependencies.
 */
package com.raldevo.intellij.embeddedMarkup.completion;

import com.raldevo.intellij.util.IcKeyUtil;
import com.raldevo.intellij.util.IcPsiUtil;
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
    private static final Key<Map<String, EmbeddedMarkupNSDescriptor>> EMBEDDED_MARKUP_NAMESPACE_DESCRIPTORS_KEY = IcKeyUtil.createModuleKey("EMBEDDED_MARKUP_NAMESPACE_DESCRIPTORS");
    private final String namespace;

    @Nullable
    public static XmlNSDescriptor getInstance(XmlTag xmlTag) {
        if (xmlTag == null) {
            return null;
        }

        final Module module = IcPsiUtil.findModuleForPsiElement(xmlTag);
        if (module == null) {
            return null;
        }

        // Tags with no prefix, such as "div", yield "" and get no descriptor.
        String namespace = getNamespace(xmlTag);
        if (StringUtil.isEmpty(namespace)) {
            return null;
        }

        Map<String, EmbeddedMarkupNSDescriptor> namespaceMap = module.getProject().getUserData(EMBEDDED_MARKUP_NAMESPACE_DESCRIPTORS_KEY);
        if (namespaceMap == null) {
            synchronized (EmbeddedMarkupNSDescriptor.class) {
                namespaceMap = module.getUserData(EMBEDDED_MARKUP_NAMESPACE_DESCRIPTORS_KEY);

                if (namespaceMap == null) {
                    namespaceMap = new HashMap<>();
                    module.putUserData(EMBEDDED_MARKUP_NAMESPACE_DESCRIPTORS_KEY, namespaceMap);
                }
            }
        }

        // Double-checked locking on the class, so two threads cannot create different descriptors
        // for the same prefix; the second get inside the lock sees a descriptor another thread has
        // already put.
        EmbeddedMarkupNSDescriptor namespaceDescriptor = namespaceMap.get(namespace);
        if (namespaceDescriptor == null) {
            synchronized (EmbeddedMarkupNSDescriptor.class) {
                namespaceDescriptor = namespaceMap.get(namespace);
                if (namespaceDescriptor == null) {
                    namespaceDescriptor = new EmbeddedMarkupNSDescriptor(namespace);
                    namespaceMap.put(namespace, namespaceDescriptor);
                }
            }
        }

        return namespaceDescriptor;
    }

    /**
     * Takes the text before the first colon: "c:foo:bar" gives "c" and "foo" gives "".
     */
    private static String getNamespace(XmlTag xmlTag) {
        String tagName = xmlTag.getName();
        int colonIndex = tagName.indexOf(":");
        return colonIndex != -1 ? tagName.substring(0, colonIndex) : "";
    }

    private EmbeddedMarkupNSDescriptor(String namespace) {
        this.namespace = namespace;
    }

    @Override
    @Nullable
    public XmlElementDescriptor getElementDescriptor(@NotNull XmlTag xmlTag) {
        // Any tag in this namespace is accepted and given a fresh custom descriptor; nothing is
        // cached per tag.
        return new EmbeddedMarkupCustomElementDescriptor(xmlTag);
    }

    @Override
    @NotNull
    public XmlElementDescriptor[] getRootElementsDescriptors(@Nullable XmlDocument xmlDocument) {
        return new XmlElementDescriptor[0];
    }

    @Override
    @Nullable
    public XmlFile getDescriptorFile() {
        return null;
    }

    @Override
    public PsiElement getDeclaration() {
        return null;
    }

    @Override
    public String getName(PsiElement context) {
        // Both name methods return the tag prefix that keyed this descriptor in the map.
        return namespace;
    }

    @Override
    public String getName() {
        return namespace;
    }

    @Override
    public void init(PsiElement element) {
        //Do nothing
    }

    @NotNull
    @Override
    public Object[] getDependencies() {
        return new Object[0];
    }
}
