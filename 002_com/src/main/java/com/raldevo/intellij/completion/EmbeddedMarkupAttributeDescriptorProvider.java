/*
 * Supplies XML attribute descriptors for markup tags. Both methods give back nothing when
 * LicenseValidator reports the product disabled: an empty array for the list and null for the
 * single lookup. Otherwise a standard component is described through a wrapper around its standard
 * element descriptor, and a custom component through a descriptor built from the tag itself. Any
 * other tag gets nothing.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.license.LicenseValidator;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlAttributeDescriptorsProvider;
import com.intellij.xml.XmlElementDescriptor;

import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupAttributeDescriptorProvider implements XmlAttributeDescriptorsProvider {

    public XmlAttributeDescriptor[] getAttributeDescriptors(XmlTag context) {
        if (LicenseValidator.isProductDisabled()) {
            return XmlAttributeDescriptor.EMPTY;
        }

        if (EmbeddedMarkupUtil.isStandardComponent(context)) {
            XmlElementDescriptor elementDescriptor = EmbeddedMarkupUtil.getStandardComponentElementDescriptor(context);
            // A standard component with no element descriptor falls through to the empty result at
            // the end.
            if (elementDescriptor != null) {
                EmbeddedMarkupStandardElementDescriptor descriptor =
                        new EmbeddedMarkupStandardElementDescriptor(elementDescriptor);
                return descriptor.getAttributesDescriptors(context);
            }
        } else if (EmbeddedMarkupUtil.isCustomComponent(context)) {
            EmbeddedMarkupCustomElementDescriptor descriptor =
                    new EmbeddedMarkupCustomElementDescriptor(context);
            return descriptor.getAttributesDescriptors(context);
        }
        return XmlAttributeDescriptor.EMPTY;
    }

    @Nullable
    public XmlAttributeDescriptor getAttributeDescriptor(String attributeName, XmlTag context) {
        // Follows the same branching as getAttributeDescriptors, with null in place of the empty
        // array.
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }

        if (EmbeddedMarkupUtil.isStandardComponent(context)) {
            XmlElementDescriptor elementDescriptor = EmbeddedMarkupUtil.getStandardComponentElementDescriptor(context);
            if (elementDescriptor != null) {
                EmbeddedMarkupStandardElementDescriptor descriptor =
                        new EmbeddedMarkupStandardElementDescriptor(elementDescriptor);
                return descriptor.getAttributeDescriptor(attributeName, context);
            }
        } else if (EmbeddedMarkupUtil.isCustomComponent(context)) {
            EmbeddedMarkupCustomElementDescriptor descriptor =
                    new EmbeddedMarkupCustomElementDescriptor(context);
            return descriptor.getAttributeDescriptor(attributeName, context);
        }

        return null;
    }
}
