package com.raldevo.intellij.completion;

import com.intellij.psi.impl.source.xml.XmlElementDescriptorProvider;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlElementDescriptor;

import org.jetbrains.annotations.Nullable;

/**
 * Provides XML descriptors for custom components (ie. &lt;c:my_component value="1"/>)
 * and standard components (ie. &lt;apex:panelGrid value="1"/>)
 *
 */
public class EmbeddedMarkupElementDescriptorProvider implements XmlElementDescriptorProvider
{
    /**
     * Gets the descriptor for this tag.
     *
     * @param tag tag.
     * @return descriptor.
     */
    @Nullable
    public XmlElementDescriptor getDescriptor(XmlTag tag)
    {
        // Standard component
        if (EmbeddedMarkupUtil.isStandardComponent(tag))
        {
            // A standard tag without a descriptor falls through to null and is never retried as a
            // custom component.
            XmlElementDescriptor standardComponentDescriptor = EmbeddedMarkupUtil.getStandardComponentElementDescriptor(tag);

            if (standardComponentDescriptor != null)
            {
                return new EmbeddedMarkupStandardElementDescriptor(standardComponentDescriptor);
            }
        }
        // Custom component
        else if (EmbeddedMarkupUtil.isCustomComponent(tag))
        {
            return new EmbeddedMarkupCustomElementDescriptor(tag);
        }

        // Tags that are neither standard nor custom get no descriptor here.
        return null;
    }

}
