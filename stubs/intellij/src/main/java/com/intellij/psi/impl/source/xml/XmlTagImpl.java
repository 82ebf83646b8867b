// Stand-in for the IntelliJ Platform: a tag of a markup tree.
package com.intellij.psi.impl.source.xml;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.html.HtmlTag;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagValue;
import com.intellij.psi.xml.XmlText;
import com.intellij.psi.xml.XmlTokenType;
import com.intellij.xml.XmlNSDescriptor;
import com.intellij.xml.util.XmlUtil;

import java.util.Arrays;

/**
 * Editing calls (setName, createChildTag, addSubTag) throw UnsupportedOperationException, where
 * the platform changes the tree. getNSDescriptor gives null for any namespace. getNamespace reads
 * only explicit xmlns attributes on this tag and its parent tags, so a tag with no such
 * declaration gets an empty string.
 */
public class XmlTagImpl extends ASTWrapperPsiElement implements HtmlTag {
    public XmlTagImpl(ASTNode node) { super(node); }

    /** For tags that stand in for another tag and have no node of their own. */
    protected XmlTagImpl() { super(null); }

    @Override
    public void accept(com.intellij.psi.PsiElementVisitor visitor) {
        if (visitor instanceof com.intellij.psi.XmlElementVisitor xml) xml.visitXmlTag(this); else super.accept(visitor);
    }

    @Override
    public String getName() {
        ASTNode name = getNode().findChildByType(XmlTokenType.XML_NAME);
        return name == null ? "" : name.getText();
    }

    @Override public PsiElement setName(String name) { throw new UnsupportedOperationException(); }

    @Override
    public String getLocalName() {
        String name = getName();
        return name.substring(name.indexOf(':') + 1);
    }

    @Override
    public String getNamespacePrefix() {
        String name = getName();
        return name.indexOf(':') < 0 ? "" : name.substring(0, name.indexOf(':'));
    }

    /** The URI bound by the nearest xmlns declaration of this tag's prefix, or "". */
    @Override
    public String getNamespace() {
        String attribute = getNamespacePrefix().isEmpty() ? "xmlns" : "xmlns:" + getNamespacePrefix();
        for (XmlTag tag = this; tag != null; tag = tag.getParentTag()) {
            String uri = tag.getAttributeValue(attribute);
            if (uri != null) return uri;
        }
        return "";
    }

    @Override public XmlNSDescriptor getNSDescriptor(String namespace, boolean strict) { return null; }

    @Override public XmlAttribute[] getAttributes() { return findChildrenByClass(XmlAttribute.class); }

    @Override
    public XmlAttribute getAttribute(String qname) {
        for (XmlAttribute attribute : getAttributes()) if (attribute.getName().equals(qname)) return attribute;
        return null;
    }

    @Override
    public String getAttributeValue(String qname) {
        XmlAttribute attribute = getAttribute(qname);
        return attribute == null ? null : attribute.getValue();
    }

    @Override public XmlTag[] getSubTags() { return findChildrenByClass(XmlTag.class); }

    @Override
    public XmlTag[] findSubTags(String qname) {
        return Arrays.stream(getSubTags()).filter(t -> t.getName().equals(qname)).toArray(XmlTag[]::new);
    }

    @Override
    public XmlTag findFirstSubTag(String qname) {
        XmlTag[] tags = findSubTags(qname);
        return tags.length == 0 ? null : tags[0];
    }

    @Override public XmlTag getParentTag() { return getParent() instanceof XmlTag tag ? tag : null; }

    @Override
    public String getSubTagText(String qname) {
        XmlTag tag = findFirstSubTag(qname);
        return tag == null ? null : tag.getValue().getTrimmedText();
    }

    @Override
    public XmlTag createChildTag(String localName, String namespace, String bodyText, boolean enforceNamespacesDeep) {
        throw new UnsupportedOperationException();
    }

    @Override public XmlTag addSubTag(XmlTag subTag, boolean first) { throw new UnsupportedOperationException(); }

    /** The text between the start tag's end and the end tag's start; trimmed text is the unescaped character data. */
    @Override
    public XmlTagValue getValue() {
        ASTNode startEnd = getNode().findChildByType(XmlTokenType.XML_TAG_END);
        ASTNode endStart = getNode().findChildByType(XmlTokenType.XML_END_TAG_START);
        int start = startEnd == null ? getTextRange().getEndOffset() : startEnd.getTextRange().getEndOffset();
        int end = endStart == null ? getTextRange().getEndOffset() : endStart.getStartOffset();
        TextRange range = new TextRange(start, Math.max(start, end));
        return new XmlTagValue() {
            @Override public String getText() { return range.substring(getContainingFile().getText()); }
            @Override public TextRange getTextRange() { return range; }
            @Override public XmlText[] getTextElements() { return findChildrenByClass(XmlText.class); }

            @Override
            public String getTrimmedText() {
                StringBuilder sb = new StringBuilder();
                for (XmlText text : findChildrenByClass(XmlText.class)) sb.append(text.getText());
                return XmlUtil.unescape(sb.toString().trim());
            }
        };
    }
}
