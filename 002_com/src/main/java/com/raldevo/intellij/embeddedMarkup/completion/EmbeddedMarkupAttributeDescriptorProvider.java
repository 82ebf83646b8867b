/*
 * Supplies attribute descriptors for embedded-markup XML tags, and supplies none while
 * LicenseValidator reports the product disabled. Standard component tags have their element
 * descriptor wrapped in EmbeddedMarkupStandardElementDescriptor. Custom component tags get an
 * EmbeddedMarkupCustomElementDescriptor built from the tag itself. Both lookups, the full list and
 * a single attribute by name, use the same routing and ask the wrapper for the answer. Any other
 * tag gets an empty array or null.
 */
package com.raldevo.intellij.embeddedMarkup.completion;

import com.raldevo.intellij.embeddedMarkup.util.EmbeddedMarkupUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlAttributeDescriptorsProvider;
import com.intellij.xml.XmlElementDescriptor;

import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupAttributeDescriptorProvider implements XmlAttributeDescriptorsProvider {

  @Override
  public XmlAttributeDescriptor[] getAttributeDescriptors(XmlTag xmlTag) {
    // The disabled check runs before any tag inspection, so nothing is offered at all while the
    // product is disabled.
    if(LicenseValidator.isProductDisabled()) {
      return XmlAttributeDescriptor.EMPTY;
    }

	  // The standard check comes first, so a tag that would also pass the custom check is treated
	  // as standard.
	  if (EmbeddedMarkupUtil.isStandardComponent(xmlTag)) {
		  final XmlElementDescriptor xmlElementDescriptor = EmbeddedMarkupUtil.getStandardComponentElementDescriptor(xmlTag);
		  // A standard tag without an element descriptor does not try the custom path. It falls
		  // through to the empty result.
		  if (xmlElementDescriptor != null) {
			  return new EmbeddedMarkupStandardElementDescriptor(xmlElementDescriptor).getAttributesDescriptors(xmlTag);
		  }
	  } else if (EmbeddedMarkupUtil.isCustomComponent(xmlTag)) {
		  return new EmbeddedMarkupCustomElementDescriptor(xmlTag).getAttributesDescriptors(xmlTag);
	  }

    return XmlAttributeDescriptor.EMPTY;
  }

  @Override
  @Nullable
  public XmlAttributeDescriptor getAttributeDescriptor(String s, XmlTag xmlTag) {
    if(LicenseValidator.isProductDisabled()) {
      return null;
    }

	  // This mirrors the routing in getAttributeDescriptors, so a single-name lookup resolves
	  // against the same descriptor that the list came from.
	  if (EmbeddedMarkupUtil.isStandardComponent(xmlTag)) {
		  final XmlElementDescriptor xmlElementDescriptor = EmbeddedMarkupUtil.getStandardComponentElementDescriptor(xmlTag);
		  if (xmlElementDescriptor != null) {
			  return new EmbeddedMarkupStandardElementDescriptor(xmlElementDescriptor).getAttributeDescriptor(s, xmlTag);
		  }
	  } else if (EmbeddedMarkupUtil.isCustomComponent(xmlTag)) {
		  return new EmbeddedMarkupCustomElementDescriptor(xmlTag).getAttributeDescriptor(s, xmlTag);
	  }
    return null;
  }
}
