/*
 * Describes a tag that names a custom component. Its attribute descriptors are built on each call
 * from the component's defining file, found through EmbeddedMarkupUtil, by wrapping each declared
 * attribute tag. Child tags are accepted as any element under this tag's namespace descriptor.
 * Navigation leads to the component tag, or to the file when it has no component tag.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.filetype.EmbeddedMarkupComponentFile;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlElementsGroup;
import com.intellij.xml.XmlNSDescriptor;
import com.intellij.xml.impl.schema.AnyXmlElementDescriptor;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupCustomElementDescriptor implements XmlElementDescriptor {

    private final XmlTag tag;

    public EmbeddedMarkupCustomElementDescriptor(XmlTag tag) {
        this.tag = tag;
    }

    @Override
    public String getQualifiedName() {
        return tag.getName();
    }

    @Override
    public String getDefaultName() {
        return tag.getName();
    }

    @Override
    public XmlElementDescriptor[] getElementsDescriptors(XmlTag context) {
        return EMPTY_ARRAY;
    }

    @Nullable
    @Override
    public XmlElementDescriptor getElementDescriptor(XmlTag childTag, XmlTag contextTag) {
        // Any child tag is accepted, described by a generic descriptor tied to this element and
        // its namespace.
        return new AnyXmlElementDescriptor(this, getNSDescriptor());
    }

    @Override
    public XmlAttributeDescriptor[] getAttributesDescriptors(@Nullable XmlTag context) {
        List<EmbeddedMarkupCustomAttributeDescriptor> attributeDescriptors = new LinkedList<>();
        EmbeddedMarkupComponentFile customComponentFile = EmbeddedMarkupUtil.getCustomComponentFile(context);
        if (customComponentFile != null) {
            XmlTag componentTag = customComponentFile.getComponentTag();
            for (XmlTag attributeTag : customComponentFile.getAttributeTags()) {
                attributeDescriptors.add(new EmbeddedMarkupCustomAttributeDescriptor(componentTag, attributeTag));
            }
        }
        return attributeDescriptors.toArray(new XmlAttributeDescriptor[attributeDescriptors.size()]);
    }

    @Nullable
    @Override
    public XmlAttributeDescriptor getAttributeDescriptor(String attributeName, @Nullable XmlTag context) {
        // Linear case-insensitive scan over freshly built descriptors. If two attribute tags share
        // a name, the first one wins.
        XmlAttributeDescriptor[] attributesDescriptors = getAttributesDescriptors(context);
        for (XmlAttributeDescriptor attributesDescriptor : attributesDescriptors) {
            if (StringUtil.equalsIgnoreCase(attributesDescriptor.getName(), attributeName)) {
                return attributesDescriptor;
            }
        }
        return null;
    }

    @Nullable
    public XmlAttributeDescriptor getAttributeDescriptor(XmlAttribute attribute) {
        // The lookup context is this descriptor's own tag, not the attribute's parent tag.
        return getAttributeDescriptor(attribute.getName(), this.tag);
    }

    @Override
    public XmlNSDescriptor getNSDescriptor() {
        return EmbeddedMarkupNSDescriptor.getInstance(this.tag);
    }

    @Nullable
    @Override
    public XmlElementsGroup getTopGroup() {
        return null;
    }

    @Override
    public int getContentType() {
        // Any content is allowed, which matches the catch-all child descriptor above.
        return CONTENT_TYPE_ANY;
    }

    @Nullable
    @Override
    public String getDefaultValue() {
        return null;
    }

    @Override
    public PsiElement getDeclaration() {
        // Navigation prefers the component tag, falls back to the component file when that tag is
        // null, and returns null when no file is found.
        EmbeddedMarkupComponentFile customComponentFile = EmbeddedMarkupUtil.getCustomComponentFile(this.tag);
        if (customComponentFile != null) {
            XmlTag componentTag = customComponentFile.getComponentTag();
            if (componentTag != null) {
                return componentTag;
            }
        }
        return customComponentFile;
    }

    @Override
    public String getName(PsiElement context) {
        return this.tag.getName();
    }

    @Override
    public String getName() {
        return this.tag.getName();
    }

    @Override
    public void init(PsiElement element) {
    }

    @Override
    public Object[] getDependences() {
        return EMPTY_ARRAY;
    }

}
