// Stand-in for the IntelliJ Platform: character data inside a tag.
package com.intellij.psi.impl.source.xml;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlText;
import com.intellij.xml.util.XmlUtil;

public class XmlTextImpl extends ASTWrapperPsiElement implements XmlText {
    public XmlTextImpl(ASTNode node) { super(node); }

    @Override public String getValue() { return XmlUtil.unescape(getText()); }

    @Override public XmlTag getParentTag() { return getParent() instanceof XmlTag tag ? tag : null; }
}
