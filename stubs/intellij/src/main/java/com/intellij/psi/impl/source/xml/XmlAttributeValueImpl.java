// Stand-in for the IntelliJ Platform: a quoted attribute value.
package com.intellij.psi.impl.source.xml;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTokenType;

public class XmlAttributeValueImpl extends ASTWrapperPsiElement implements XmlAttributeValue {
    public XmlAttributeValueImpl(ASTNode node) { super(node); }

    @Override
    public void accept(com.intellij.psi.PsiElementVisitor visitor) {
        if (visitor instanceof com.intellij.psi.XmlElementVisitor xml) xml.visitXmlAttributeValue(this); else super.accept(visitor);
    }

    @Override public String getValue() { return getValueTextRange().shiftRight(-getTextRange().getStartOffset()).substring(getText()); }

    @Override
    public TextRange getValueTextRange() {
        TextRange range = getTextRange();
        ASTNode first = getNode().getFirstChildNode(), last = getNode().getLastChildNode();
        int start = range.getStartOffset() + (first != null && first.getElementType() == XmlTokenType.XML_ATTRIBUTE_VALUE_START_DELIMITER ? 1 : 0);
        int end = range.getEndOffset() - (last != null && last != first && last.getElementType() == XmlTokenType.XML_ATTRIBUTE_VALUE_END_DELIMITER ? 1 : 0);
        return new TextRange(start, end);
    }
}
