// Stand-in for the IntelliJ Platform: the document node of a markup file (also used for comments).
package com.intellij.psi.impl.source.xml;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlTag;

public class XmlDocumentImpl extends ASTWrapperPsiElement implements XmlDocument {
    public XmlDocumentImpl(ASTNode node) { super(node); }

    @Override public XmlTag getRootTag() { return findChildByClass(XmlTag.class); }
}
