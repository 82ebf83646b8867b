/*
 * Supplies XML namespace descriptors for embedded markup tags. There is one instance per tag
 * prefix per module, cached in the module's user data. getInstance takes the prefix before the
 * first colon in the tag name. It returns null for a null tag, a tag with no module, or a tag with
 * no prefix. Each element gets a fresh EmbeddedMarkupCustomElementDescriptor. The descriptor
 * reports no root elements, no descriptor file, no declaration and no dependencies, and both name
 * methods return the prefix.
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
     * Module-level key holding the map from prefix to descriptor.
     */
    private static final Key<Map<String, EmbeddedMarkupNSDescriptor>> EMBEDDED_MARKUP_NAMESPACE_DESCRIPTORS_KEY =
            RaldeVoKeyUtil.createModuleKey("EMBEDDED_MARKUP_NAMESPACE_DESCRIPTORS");

    private final String namespace;

    @Nullable
    public static XmlNSDescriptor getInstance(final XmlTag tag) {
        // Get cached instance
        XmlNSDescriptor descriptor = null;

        if (tag != null) {
            final Module module = ApexPsiUtil.findModuleForPsiElement(tag);
            if (module != null) {
                // Get the namespace associated with this tag
                final String namespace = getNamespace(tag);

                // Tags without a prefix, such as div, get no descriptor.
                if (StringUtil.isNotEmpty(namespace)) {
                    Map<String, EmbeddedMarkupNSDescriptor> cache = module.getUserData(EMBEDDED_MARKUP_NAMESPACE_DESCRIPTORS_KEY);
                    // The map is created once per module. The check is repeated under the class
                    // lock so two threads cannot install separate maps.
                    if (cache == null) {
                        synchronized (EmbeddedMarkupNSDescriptor.class) {
                            cache = module.getUserData(EMBEDDED_MARKUP_NAMESPACE_DESCRIPTORS_KEY);
                            if (cache == null) {
                                cache = new HashMap<String, EmbeddedMarkupNSDescriptor>();
                                module.putUserData(EMBEDDED_MARKUP_NAMESPACE_DESCRIPTORS_KEY, cache);
                            }
                        }
                    }

                    // Looks the prefix up first without locking. The lookup is repeated under the
                    // class lock before a descriptor is created and stored.
                    descriptor = cache.get(namespace);
                    if (descriptor == null) {
                        synchronized (EmbeddedMarkupNSDescriptor.class) {
                            descriptor = cache.get(namespace);
                            if (descriptor == null) {
                                descriptor = new EmbeddedMarkupNSDescriptor(namespace);
                                cache.put(namespace, (EmbeddedMarkupNSDescriptor)descriptor);
                            }
                        }
                    }
                }
            }
        }

        return (descriptor);
    }

    private static String getNamespace(final XmlTag tag) {
        final String tagName = tag.getName();
        // Example: aura:iteration gives aura, and div gives an empty string.
        final int index = tagName.indexOf(":");
        return (index != -1 ? tagName.substring(0, index) : "");
    }

    private EmbeddedMarkupNSDescriptor(final String namespace) {
        this.namespace = namespace;
    }

    @Nullable
    @Override
    public XmlElementDescriptor getElementDescriptor(@NotNull final XmlTag tag) {
        // A new element descriptor is built for every call and is not cached.
        return (new EmbeddedMarkupCustomElementDescriptor(tag));
    }

    @NotNull
    @Override
    public XmlElementDescriptor[] getRootElementsDescriptors(@Nullable final XmlDocument document) {
        // No root elements are declared for this namespace.
        return (new XmlElementDescriptor[0]);
    }

    @Nullable
    @Override
    public XmlFile getDescriptorFile() {
        return (null);
    }

    @Override
    public boolean isHierarhyEnabled() {
        return (false);
    }

    @Override
    public PsiElement getDeclaration() {
        return (null);
    }

    @Override
    public String getName(final PsiElement psiElement) {
        // Returns the prefix whatever element is passed.
        return (namespace);
    }

    @Override
    public String getName() {
        return (namespace);
    }

    @Override
    public void init(final PsiElement psiElement) {
        // Do nothing
    }

    @Override
    public Object[] getDependences() {
        return (new Object[0]);
    }
}
