// Stand-in for the IntelliJ Platform: supplies the descriptor of a tag.
package com.intellij.psi.impl.source.xml;

import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlElementDescriptor;

public interface XmlElementDescriptorProvider {
    XmlElementDescriptor getDescriptor(XmlTag tag);
}
