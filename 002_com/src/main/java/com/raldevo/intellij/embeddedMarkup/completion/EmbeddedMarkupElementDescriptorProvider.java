/*
 * Supplies XML element descriptors for markup tags: a standard component gets its existing
 * descriptor wrapped, a custom component gets a descriptor built from the tag, and any other tag
 * gets null.
 */
package com.raldevo.intellij.embeddedMarkup.completion;

import com.raldevo.intellij.embeddedMarkup.util.EmbeddedMarkupUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.psi.impl.source.xml.XmlElementDescriptorProvider;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlElementDescriptor;

import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupElementDescriptorProvider implements XmlElementDescriptorProvider {
    @Nullable
    public XmlElementDescriptor getDescriptor(XmlTag xmlTag) {
        // While the product is disabled, every tag gets null here.
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }

        if (EmbeddedMarkupUtil.isStandardComponent(xmlTag)) {
            XmlElementDescriptor descriptor = EmbeddedMarkupUtil.getStandardComponentElementDescriptor(xmlTag);

            // A standard tag whose descriptor lookup fails also yields null rather than a wrapper
            // around nothing.
            return descriptor != null?new EmbeddedMarkupStandardElementDescriptor(descriptor):null;
        } else {
            return EmbeddedMarkupUtil.isCustomComponent(xmlTag)?new EmbeddedMarkupCustomElementDescriptor(xmlTag):null;
        }
    }
}
