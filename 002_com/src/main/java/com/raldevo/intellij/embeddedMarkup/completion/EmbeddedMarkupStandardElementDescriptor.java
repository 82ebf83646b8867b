/*
 * Wraps another XML element descriptor and forwards every call to it unchanged except attribute
 * lookup. When the wrapped descriptor lists attributes, each one declared by an XmlTag is replaced
 * by an EmbeddedMarkupStandardAttributeDescriptor built from that tag, and other descriptors pass
 * through as they are. Single-attribute lookup searches that rewritten list first and asks the
 * wrapped descriptor only when nothing in the list matches.
 */
package com.raldevo.intellij.embeddedMarkup.completion;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlElementsGroup;
import com.intellij.xml.XmlNSDescriptor;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A delegating wrapper for the standard {@link XmlElementDescriptor}. It returns
 * {@link EmbeddedMarkupStandardAttributeDescriptor} instead of the standard {@link
 * XmlAttributeDescriptor} for attributes whose declaration is an {@link XmlTag}.
 */
public class EmbeddedMarkupStandardElementDescriptor implements XmlElementDescriptor {
    /**
     * Wrapped descriptor that receives every forwarded call; it is set once in the constructor and
     * never replaced.
     */
    private final XmlElementDescriptor elementDescriptor;

    public EmbeddedMarkupStandardElementDescriptor(final XmlElementDescriptor elementDescriptor) {
        this.elementDescriptor = elementDescriptor;
    }

    @Override
    public String getQualifiedName() {
        return elementDescriptor.getQualifiedName();
    }

    @Override
    public String getDefaultName() {
        return elementDescriptor.getDefaultName();
    }

    @Override
    public XmlElementDescriptor[] getElementsDescriptors(final XmlTag context) {
        return elementDescriptor.getElementsDescriptors(context);
    }

    @Override
    @Nullable
    public XmlElementDescriptor getElementDescriptor(final XmlTag childTag, final XmlTag contextTag) {
        return elementDescriptor.getElementDescriptor(childTag, contextTag);
    }

    @Override
    public XmlAttributeDescriptor[] getAttributesDescriptors(@Nullable final XmlTag context) {
        // The wrapped descriptor may return null here; that becomes an empty array, so callers
        // such as getAttributeDescriptor can loop over the result without a null check.
        final XmlAttributeDescriptor[] attributesDescriptors = elementDescriptor.getAttributesDescriptors(context);
        if (attributesDescriptors == null)
            return new XmlAttributeDescriptor[0];

        // Sized to the source array because the loop adds exactly one descriptor per input,
        // keeping the original order.
        final List<XmlAttributeDescriptor> descriptors = new ArrayList<XmlAttributeDescriptor>(attributesDescriptors.length);
        for (final XmlAttributeDescriptor attributesDescriptor : attributesDescriptors) {
            final PsiElement declaration = attributesDescriptor.getDeclaration();
            // Only declarations that are XmlTag elements get the embedded-markup descriptor; any
            // other declaration, including null, keeps the original descriptor.
            if (declaration instanceof XmlTag) {
                final XmlTag xmlTag = (XmlTag) declaration;
                descriptors.add(new EmbeddedMarkupStandardAttributeDescriptor(xmlTag));
            } else {
                descriptors.add(attributesDescriptor);
            }
        }

        return descriptors.toArray(new XmlAttributeDescriptor[0]);
    }

    @Override
    @Nullable
    public XmlAttributeDescriptor getAttributeDescriptor(final String attributeName, @Nullable final XmlTag context) {
        // Looks through the rewritten list so a tag-declared attribute resolves to its
        // embedded-markup descriptor. Names are compared ignoring case, so asking for "Value"
        // returns a descriptor named "value".
        for (final XmlAttributeDescriptor attributeDescriptor : getAttributesDescriptors(context)) {
            if (StringUtil.equalsIgnoreCase(attributeDescriptor.getName(), attributeName)) {
                return attributeDescriptor;
            }
        }
        // Reached only when no listed descriptor has a matching name, so the wrapped descriptor's
        // own lookup decides the result, which may be null.
        return elementDescriptor.getAttributeDescriptor(attributeName, context);
    }

    @Nullable
    public XmlAttributeDescriptor getAttributeDescriptor(final XmlAttribute attribute) {
        // Uses the attribute's name and its parent tag as the context, so it gives the same result
        // as the name-based lookup.
        return getAttributeDescriptor(attribute.getName(), attribute.getParent());
    }

    @Override
    public XmlNSDescriptor getNSDescriptor() {
        return elementDescriptor.getNSDescriptor();
    }

    @Override
    @Nullable
    public XmlElementsGroup getTopGroup() {
        return elementDescriptor.getTopGroup();
    }

    @Override
    public int getContentType() {
        return elementDescriptor.getContentType();
    }

    @Override
    @Nullable
    public String getDefaultValue() {
        return elementDescriptor.getDefaultValue();
    }

    @Override
    public PsiElement getDeclaration() {
        return elementDescriptor.getDeclaration();
    }

    @Override
    public String getName(final PsiElement context) {
        return elementDescriptor.getName(context);
    }

    @Override
    public String getName() {
        return elementDescriptor.getName();
    }

    @Override
    public void init(final PsiElement element) {
        elementDescriptor.init(element);
    }

    @Override
    @NotNull
    public Object[] getDependencies() {
        // The array comes straight from the wrapped descriptor, so this wrapper adds no
        // dependencies of its own.
        final Object[] dependencies = elementDescriptor.getDependencies();
        return dependencies;
    }
}
