/*
 * Wraps another XML element descriptor and forwards nearly every call to it, changing only how
 * attributes are described and found. getAttributesDescriptors rewraps each attribute descriptor
 * declared by an XmlTag as an EmbeddedMarkupStandardAttributeDescriptor, so their values are
 * matched ignoring case. getAttributeDescriptor by name searches that rewrapped list ignoring
 * case, and falls back to the wrapped descriptor only when nothing matches. The wrapped descriptor
 * is set once at construction.
 */
package com.raldevo.intellij.completion;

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

import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupStandardElementDescriptor implements XmlElementDescriptor {

    /**
     * The delegate that every method except the attribute lookups forwards to unchanged.
     */
    private final XmlElementDescriptor elementDescriptor;

    public EmbeddedMarkupStandardElementDescriptor(XmlElementDescriptor elementDescriptor) {
        this.elementDescriptor = elementDescriptor;
    }

    public String getQualifiedName() {
        return elementDescriptor.getQualifiedName();
    }

    public String getDefaultName() {
        return elementDescriptor.getDefaultName();
    }

    public XmlElementDescriptor[] getElementsDescriptors(XmlTag context) {
        return elementDescriptor.getElementsDescriptors(context);
    }

    public @Nullable XmlElementDescriptor getElementDescriptor(XmlTag childTag, XmlTag contextTag) {
        return elementDescriptor.getElementDescriptor(childTag, contextTag);
    }

    public XmlAttributeDescriptor[] getAttributesDescriptors(@Nullable XmlTag context) {
        final XmlAttributeDescriptor[] attributesDescriptors;
        // A null array from the delegate becomes an empty array, so this method does not return
        // null.
        if ((attributesDescriptors = elementDescriptor.getAttributesDescriptors(context)) == null) {
            return new XmlAttributeDescriptor[0];
        } else {
            final List<XmlAttributeDescriptor> result;
            result = new ArrayList<XmlAttributeDescriptor>(attributesDescriptors.length);
            for (final XmlAttributeDescriptor descriptor : attributesDescriptors) {
                final PsiElement declaration = descriptor.getDeclaration();
                // Only attributes whose declaration is an XmlTag are rewrapped; any other
                // descriptor is kept as is, and the delegate's order is preserved.
                if (declaration instanceof XmlTag) {
                    result.add(new EmbeddedMarkupStandardAttributeDescriptor((XmlTag)declaration));
                } else {
                    result.add(descriptor);
                }
            }
            return result.toArray(new XmlAttributeDescriptor[result.size()]);
        }
    }

    /**
     * Goes through getAttributesDescriptors, so a match here returns the rewrapped descriptor
     * rather than the delegate's own.
     */
    public @Nullable XmlAttributeDescriptor getAttributeDescriptor(final String attributeName, @Nullable XmlTag context) {
        final XmlAttributeDescriptor[] attributes = getAttributesDescriptors(context);
        if (attributes != null) {
            for (XmlAttributeDescriptor attribute : attributes) {
                // The first name that matches ignoring case wins, so "Value" finds an attribute
                // declared as "value".
                if (StringUtil.equalsIgnoreCase(attribute.getName(), attributeName)) {
                    return attribute;
                }
            }
        }
        // Reached only when no listed attribute matches, leaving the delegate to resolve names it
        // does not list.
        return elementDescriptor.getAttributeDescriptor(attributeName, context);
    }

    public @Nullable XmlAttributeDescriptor getAttributeDescriptor(XmlAttribute attribute) {
        // The attribute's parent tag serves as the context for the lookup by name.
        return getAttributeDescriptor(attribute.getName(), attribute.getParent());
    }

    public XmlNSDescriptor getNSDescriptor() {
        return elementDescriptor.getNSDescriptor();
    }

    public @Nullable XmlElementsGroup getTopGroup() {
        return elementDescriptor.getTopGroup();
    }

    public int getContentType() {
        return elementDescriptor.getContentType();
    }

    public @Nullable String getDefaultValue() {
        return elementDescriptor.getDefaultValue();
    }

    public PsiElement getDeclaration() {
        return elementDescriptor.getDeclaration();
    }

    public String getName(PsiElement context) {
        return elementDescriptor.getName(context);
    }

    public String getName() {
        return elementDescriptor.getName();
    }

    public void init(PsiElement element) {
        elementDescriptor.init(element);
    }

    public Object[] getDependences() {
        return elementDescriptor.getDependences();
    }
}
