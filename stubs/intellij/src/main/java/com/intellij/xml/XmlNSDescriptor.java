// Stand-in for the IntelliJ Platform: describes the tags of one namespace.
package com.intellij.xml;

import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlTag;

public interface XmlNSDescriptor {
    XmlElementDescriptor getElementDescriptor(XmlTag tag);

    XmlElementDescriptor[] getRootElementsDescriptors(XmlDocument document);
}
