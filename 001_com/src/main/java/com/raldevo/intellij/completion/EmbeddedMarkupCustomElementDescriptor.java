/*
 * Describes a custom component tag. Names come straight from the tag. Attributes are rebuilt on
 * each request by looking up the tag's component file through EmbeddedMarkupUtil and wrapping each
 * of its attribute tags. Any child element is accepted through a generic descriptor. The
 * declaration points at the component file's component tag, or at the file itself.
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

/**
 * Element descriptor for custom component tags. The attributes and declaration are resolved from the custom
 * component file for the tag.
 *
 * See {@link EmbeddedMarkupNSDescriptor}.
 */
public class EmbeddedMarkupCustomElementDescriptor implements XmlElementDescriptor
{
    /**
     * Tag this descriptor is for.
     */
    private final XmlTag tag;

    /**
     * Creates an instance of {@link EmbeddedMarkupCustomElementDescriptor}.
     *
     * @param tag Tag this descriptor is for.
     */
    public EmbeddedMarkupCustomElementDescriptor(XmlTag tag)
    {
        // The field tag backs every name method, getNSDescriptor, getDeclaration and the
        // single-attribute lookup.
        this.tag = tag;
    }

    @Override
    public String getQualifiedName()
    {
        return tag.getName();
    }

    @Override
    public String getDefaultName()
    {
        return tag.getName();
    }

    @Override
    @SuppressWarnings("RedundantCast")
    public XmlElementDescriptor[] getElementsDescriptors(XmlTag tag)
    {
        // No child names are listed for completion; getElementDescriptor still accepts whatever
        // child actually appears.
        return EMPTY_ARRAY;
    }

    @Nullable
    @Override
    public XmlElementDescriptor getElementDescriptor(XmlTag tag, XmlTag parentTag)
    {
        // Every child tag gets an AnyXmlElementDescriptor tied to this descriptor and its
        // namespace descriptor, whatever the child's name.
        return new AnyXmlElementDescriptor(this, getNSDescriptor());
    }

    @Override
    @SuppressWarnings("RedundantTypeArguments")
    public XmlAttributeDescriptor[] getAttributesDescriptors(@Nullable XmlTag xmlTag)
    {
        // The list is rebuilt on every call with no caching, and it is driven by the xmlTag
        // argument rather than the field tag.
        List<XmlAttributeDescriptor> xmlAttributeDescriptors = new LinkedList<XmlAttributeDescriptor>();
        EmbeddedMarkupComponentFile embeddedMarkupComponentFile;

        // If no component file resolves for xmlTag, the loop is skipped and an empty array is
        // returned.
        if ((embeddedMarkupComponentFile = EmbeddedMarkupUtil.getCustomComponentFile(xmlTag)) != null)
        {
            XmlTag customComponent = embeddedMarkupComponentFile.getComponentTag();

            for (XmlTag xmlAttribute : embeddedMarkupComponentFile.getAttributeTags())
            {
                // Each attribute tag is paired with the component file's own component tag.
                xmlAttributeDescriptors.add(new EmbeddedMarkupCustomAttributeDescriptor(customComponent, xmlAttribute));
            }
        }

        return xmlAttributeDescriptors.toArray(new XmlAttributeDescriptor[xmlAttributeDescriptors.size()]);
    }

    @Nullable
    @Override
    public XmlAttributeDescriptor getAttributeDescriptor(String name, @Nullable XmlTag xmlTag)
    {
        // Linear, case-insensitive scan over a freshly built array, so a name "Value" matches a
        // descriptor named "value"; the first match wins and null means no match.
        for (XmlAttributeDescriptor descriptor : getAttributesDescriptors(xmlTag))
        {
            if (StringUtil.equalsIgnoreCase(descriptor.getName(), name))
            {
                return descriptor;
            }
        }

        return null;
    }

    @Nullable
    public XmlAttributeDescriptor getAttributeDescriptor(final XmlAttribute attribute)
    {
        // The lookup resolves through the field tag, not the tag that owns the attribute.
        return getAttributeDescriptor(attribute.getName(), tag);
    }

    @Override
    public XmlNSDescriptor getNSDescriptor()
    {
        return EmbeddedMarkupNSDescriptor.getInstance(tag);
    }

    @Nullable
    @Override
    public XmlElementsGroup getTopGroup()
    {
        return null;
    }

    @Override
    public int getContentType()
    {
        return CONTENT_TYPE_ANY;
    }

    @Nullable
    @Override
    public String getDefaultValue()
    {
        return null;
    }

    @Override
    public PsiElement getDeclaration()
    {
        EmbeddedMarkupComponentFile embeddedMarkupFile;
        XmlTag declarationTag;

        // The assignments happen inside the condition. With no component file, embeddedMarkupFile
        // stays null and null is returned. A file without a component tag is returned itself.
        if ((embeddedMarkupFile = EmbeddedMarkupUtil.getCustomComponentFile(tag)) != null &&
                (declarationTag = embeddedMarkupFile.getComponentTag()) != null)
        {
            return declarationTag;
        }

        return embeddedMarkupFile;
    }

    @Override
    public String getName(PsiElement context)
    {
        return tag.getName();
    }

    @Override
    public String getName()
    {
        return tag.getName();
    }

    @Override
    public void init(PsiElement element)
    {
    }

    @Override
    @SuppressWarnings("RedundantCast")
    public Object[] getDependences()
    {
        return EMPTY_ARRAY;
    }
}
