/*
 * Picks the descriptor for a markup tag. It returns nothing when the product is disabled, a
 * wrapped standard descriptor for standard components, a custom descriptor for custom components,
 * and null for every other tag.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.license.LicenseValidator;
import com.intellij.psi.impl.source.xml.XmlElementDescriptorProvider;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlElementDescriptor;

import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupElementDescriptorProvider implements XmlElementDescriptorProvider {

    @Nullable
    @Override
    public XmlElementDescriptor getDescriptor(XmlTag tag) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }

        // Standard components are checked first. A standard component whose descriptor is null
        // returns null and is never tried as a custom component.
        if (EmbeddedMarkupUtil.isStandardComponent(tag)) {
            XmlElementDescriptor elementDescriptor = EmbeddedMarkupUtil.getStandardComponentElementDescriptor(tag);
            if (elementDescriptor != null) {
                return new EmbeddedMarkupStandardElementDescriptor(elementDescriptor);
            }
        } else if (EmbeddedMarkupUtil.isCustomComponent(tag)) {
            return new EmbeddedMarkupCustomElementDescriptor(tag);
        }
        return null;
    }

}
