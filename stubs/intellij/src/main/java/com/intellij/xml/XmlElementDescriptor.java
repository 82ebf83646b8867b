// Stand-in for the IntelliJ Platform: describes a tag that completion and highlighting know.
package com.intellij.xml;

import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;

public interface XmlElementDescriptor {
    XmlElementDescriptor[] EMPTY_ARRAY = new XmlElementDescriptor[0];
    int CONTENT_TYPE_ANY = 1;

    String getQualifiedName();

    String getDefaultName();

    XmlElementDescriptor[] getElementsDescriptors(XmlTag context);

    XmlElementDescriptor getElementDescriptor(XmlTag childTag, XmlTag contextTag);

    XmlAttributeDescriptor[] getAttributesDescriptors(XmlTag context);

    XmlAttributeDescriptor getAttributeDescriptor(String attributeName, XmlTag context);

    default XmlAttributeDescriptor getAttributeDescriptor(XmlAttribute attribute) {
        return getAttributeDescriptor(attribute.getName(), attribute.getParent());
    }

    XmlNSDescriptor getNSDescriptor();

    XmlElementsGroup getTopGroup();

    int getContentType();

    String getDefaultValue();

    PsiElement getDeclaration();

    String getName(PsiElement context);

    String getName();

    void init(PsiElement element);

    Object[] getDependencies();
}
