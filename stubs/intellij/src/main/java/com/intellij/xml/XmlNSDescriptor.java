// Stand-in for the IntelliJ Platform: describes the tags of one namespace.
package com.intellij.xml;

import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlTag;

public interface XmlNSDescriptor {
    XmlElementDescriptor getElementDescriptor(XmlTag tag);

    XmlElementDescriptor[] getRootElementsDescriptors(XmlDocument document);

    /**
     * Null in this stub; IntelliJ leaves each implementation to supply it.
     */
    default com.intellij.psi.xml.XmlFile getDescriptorFile() { return null; }

    default com.intellij.psi.PsiElement getDeclaration() { return null; }

    default String getName(com.intellij.psi.PsiElement context) { return getName(); }

    default String getName() { return null; }

    default void init(com.intellij.psi.PsiElement element) {}

    default Object[] getDependencies() { return new Object[0]; }
}
