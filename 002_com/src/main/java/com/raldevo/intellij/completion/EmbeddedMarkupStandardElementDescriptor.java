/*
 * Wraps another XML element descriptor and passes most calls straight through to it. The exception
 * is the attribute list, where each attribute descriptor declared by an XmlTag is replaced with an
 * EmbeddedMarkupStandardAttributeDescriptor built from that tag. Lookup of a single attribute by
 * name first searches that rewritten list, ignoring case. It falls back to the wrapped descriptor
 * only when no name matches, and the XmlAttribute overload is routed through the same lookup. The
 * wrapped descriptor is fixed at construction, and every method reads it.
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
     * Every method that does not deal with attributes returns this descriptor's answer unchanged.
     * Nothing checks it for null, so a null here throws on the first call to any method.
     */
    private final XmlElementDescriptor elementDescriptor;

    public EmbeddedMarkupStandardElementDescriptor(XmlElementDescriptor elementDescriptor) {
        this.elementDescriptor = elementDescriptor;
    }

    public String getQualifiedName() {
        return this.elementDescriptor.getQualifiedName();
    }

    public String getDefaultName() {
        return this.elementDescriptor.getDefaultName();
    }

    public XmlElementDescriptor[] getElementsDescriptors(XmlTag context) {
        return this.elementDescriptor.getElementsDescriptors(context);
    }

    @Nullable
    public XmlElementDescriptor getElementDescriptor(XmlTag childTag, XmlTag contextTag) {
        return this.elementDescriptor.getElementDescriptor(childTag, contextTag);
    }

    /**
     * Builds a new array in the wrapped descriptor's order, with the same length. A null result
     * from the wrapped descriptor becomes an empty array, so callers can loop over the result
     * without checking for null. For example, three raw descriptors where only the second is
     * declared by a tag give [raw0, wrapper(tag1), raw2].
     */
    public XmlAttributeDescriptor[] getAttributesDescriptors(@Nullable XmlTag context) {
        XmlAttributeDescriptor[] rawAttributeDescriptors = this.elementDescriptor.getAttributesDescriptors(context);
        if (rawAttributeDescriptors == null) {
            return new XmlAttributeDescriptor[0];
        } else {
            List<XmlAttributeDescriptor> attributeDescriptors = new ArrayList<>(rawAttributeDescriptors.length);

            for (XmlAttributeDescriptor rawAttributeDescriptor : rawAttributeDescriptors) {
                PsiElement declaration = rawAttributeDescriptor.getDeclaration();
                // A null declaration or any non-tag declaration fails this test, so that
                // descriptor is kept as it is.
                if (declaration instanceof XmlTag) {
                    XmlTag tag = (XmlTag)declaration;
                    attributeDescriptors.add(new EmbeddedMarkupStandardAttributeDescriptor(tag));
                } else {
                    attributeDescriptors.add(rawAttributeDescriptor);
                }
            }

            return attributeDescriptors.toArray(new XmlAttributeDescriptor[attributeDescriptors.size()]);
        }
    }

    @Nullable
    public XmlAttributeDescriptor getAttributeDescriptor(String attributeName, @Nullable XmlTag context) {
        XmlAttributeDescriptor[] attributeDescriptors = this.getAttributesDescriptors(context);

        for (XmlAttributeDescriptor attributeDescriptor : attributeDescriptors) {
            if (StringUtil.equalsIgnoreCase(attributeDescriptor.getName(), attributeName)) {
                return attributeDescriptor;
            }
        }

        return this.elementDescriptor.getAttributeDescriptor(attributeName, context);
    }

    @Nullable
    public XmlAttributeDescriptor getAttributeDescriptor(XmlAttribute attribute) {
        // Uses the attribute's own name and its parent tag as the lookup context.
        return this.getAttributeDescriptor(attribute.getName(), attribute.getParent());
    }

    public XmlNSDescriptor getNSDescriptor() {
        return this.elementDescriptor.getNSDescriptor();
    }

    @Nullable
    public XmlElementsGroup getTopGroup() {
        return this.elementDescriptor.getTopGroup();
    }

    public int getContentType() {
        return this.elementDescriptor.getContentType();
    }

    @Nullable
    public String getDefaultValue() {
        return this.elementDescriptor.getDefaultValue();
    }

    public PsiElement getDeclaration() {
        return this.elementDescriptor.getDeclaration();
    }

    public String getName(PsiElement context) {
        return this.elementDescriptor.getName(context);
    }

    public String getName() {
        return this.elementDescriptor.getName();
    }

    public void init(PsiElement element) {
        this.elementDescriptor.init(element);
    }

    public Object[] getDependences() {
        return this.elementDescriptor.getDependences();
    }
}
