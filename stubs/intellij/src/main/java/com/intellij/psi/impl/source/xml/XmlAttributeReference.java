// Stand-in for the IntelliJ Platform: the reference from an attribute name to its declaration (unresolved here).
package com.intellij.psi.impl.source.xml;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.xml.XmlAttribute;

/**
 * Resolves to null and matches no target, unlike the platform's descriptor-based resolve; rename
 * and bind change nothing.
 */
public class XmlAttributeReference implements PsiReference {
    private final XmlAttribute attribute;

    public XmlAttributeReference(XmlAttribute attribute) { this.attribute = attribute; }

    @Override public XmlAttribute getElement() { return attribute; }
    @Override public TextRange getRangeInElement() { return new TextRange(0, attribute.getName().length()); }
    @Override public PsiElement resolve() { return null; }
    @Override public String getCanonicalText() { return attribute.getName(); }
    @Override public PsiElement handleElementRename(String newElementName) { return attribute; }
    @Override public PsiElement bindToElement(PsiElement element) { return attribute; }
    @Override public boolean isReferenceTo(PsiElement element) { return false; }
}
