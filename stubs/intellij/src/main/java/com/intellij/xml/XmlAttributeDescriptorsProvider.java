// Stand-in for the IntelliJ Platform: adds attribute descriptors to tags.
package com.intellij.xml;

import com.intellij.psi.xml.XmlTag;

public interface XmlAttributeDescriptorsProvider {
    XmlAttributeDescriptor[] getAttributeDescriptors(XmlTag context);

    XmlAttributeDescriptor getAttributeDescriptor(String attributeName, XmlTag context);
}
