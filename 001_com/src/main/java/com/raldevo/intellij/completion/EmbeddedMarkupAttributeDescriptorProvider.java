/*
 * Supplies IntelliJ attribute descriptors for a markup tag by asking EmbeddedMarkupUtil whether
 * the tag is a standard or a custom component, then delegating to a wrapper descriptor built for
 * that call. Both methods branch the same way, standard first and then custom, so a tag is never
 * handled as both.
 */
package com.raldevo.intellij.completion;

import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlAttributeDescriptorsProvider;
import com.intellij.xml.XmlElementDescriptor;

import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupAttributeDescriptorProvider implements XmlAttributeDescriptorsProvider {
    public XmlAttributeDescriptor[] getAttributeDescriptors(XmlTag tag) {
        if (EmbeddedMarkupUtil.isStandardComponent(tag)) {
            XmlElementDescriptor descriptor = EmbeddedMarkupUtil.getStandardComponentElementDescriptor(tag);

            // A standard tag with no base element descriptor falls through to the empty result
            // below.
            if (descriptor != null) {
                // A fresh wrapper is built on every call, so nothing is cached between lookups.
                EmbeddedMarkupStandardElementDescriptor standardDescriptor = new EmbeddedMarkupStandardElementDescriptor(descriptor);
                return standardDescriptor.getAttributesDescriptors(tag);
            }
        }
        else if (EmbeddedMarkupUtil.isCustomComponent(tag)) {
            EmbeddedMarkupCustomElementDescriptor customDescriptor = new EmbeddedMarkupCustomElementDescriptor(tag);
            return customDescriptor.getAttributesDescriptors(tag);
        }

        // Tags that are neither kind, or standard tags without a base descriptor, get the shared
        // empty array, not null.
        return XmlAttributeDescriptor.EMPTY;
    }

    @Nullable
    public XmlAttributeDescriptor getAttributeDescriptor(String attrName, XmlTag tag) {
        if (EmbeddedMarkupUtil.isStandardComponent(tag)) {
            XmlElementDescriptor descriptor = EmbeddedMarkupUtil.getStandardComponentElementDescriptor(tag);

            if (descriptor != null) {
                EmbeddedMarkupStandardElementDescriptor standardDescriptor = new EmbeddedMarkupStandardElementDescriptor(descriptor);
                return standardDescriptor.getAttributeDescriptor(attrName, tag);
            }
        }
        else if (EmbeddedMarkupUtil.isCustomComponent(tag)) {
            EmbeddedMarkupCustomElementDescriptor customDescriptor = new EmbeddedMarkupCustomElementDescriptor(tag);
            return customDescriptor.getAttributeDescriptor(attrName, tag);
        }

        // Null here means no descriptor is known for this attribute on this tag.
        return null;
    }
}
