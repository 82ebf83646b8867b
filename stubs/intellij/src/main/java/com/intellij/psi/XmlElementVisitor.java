// Stand-in for the IntelliJ Platform: a visitor of markup PSI.
package com.intellij.psi;

import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;

public abstract class XmlElementVisitor extends PsiElementVisitor {
    public void visitXmlTag(XmlTag tag) { visitElement(tag); }

    public void visitXmlAttributeValue(XmlAttributeValue value) { visitElement(value); }
}
