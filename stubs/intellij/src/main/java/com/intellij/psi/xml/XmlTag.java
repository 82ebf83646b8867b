// Stand-in for the IntelliJ Platform: a markup tag.
package com.intellij.psi.xml;

import com.intellij.psi.PsiNamedElement;
import com.intellij.xml.XmlNSDescriptor;

public interface XmlTag extends XmlElement, PsiNamedElement {
    XmlTag[] EMPTY = new XmlTag[0];

    String getName();

    String getLocalName();

    String getNamespacePrefix();

    String getNamespace();

    XmlNSDescriptor getNSDescriptor(String namespace, boolean strict);

    XmlAttribute[] getAttributes();

    XmlAttribute getAttribute(String qname);

    String getAttributeValue(String qname);

    XmlTag[] getSubTags();

    XmlTag[] findSubTags(String qname);

    XmlTag findFirstSubTag(String qname);

    XmlTag getParentTag();

    XmlTagValue getValue();

    String getSubTagText(String qname);

    XmlTag createChildTag(String localName, String namespace, String bodyText, boolean enforceNamespacesDeep);

    XmlTag addSubTag(XmlTag subTag, boolean first);
}
