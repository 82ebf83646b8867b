// Stand-in for the IntelliJ Platform: an attribute of a markup tag.
package com.intellij.psi.impl.source.xml;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;

/**
 * Renaming throws UnsupportedOperationException, unlike the platform, where setName rewrites the
 * attribute name.
 */
public class XmlAttributeImpl extends ASTWrapperPsiElement implements XmlAttribute {
    public XmlAttributeImpl(ASTNode node) { super(node); }

    @Override public String getName() { return getNode().getFirstChildNode().getText(); }
    @Override public String getLocalName() { return getName().substring(getName().indexOf(':') + 1); }
    @Override public PsiElement setName(String name) { throw new UnsupportedOperationException(); }
    @Override public XmlAttributeValue getValueElement() { return findChildByClass(XmlAttributeValue.class); }

    @Override
    public String getValue() {
        XmlAttributeValue value = getValueElement();
        return value == null ? null : value.getValue();
    }

    @Override public XmlTag getParent() { return (XmlTag) super.getParent(); }
}
