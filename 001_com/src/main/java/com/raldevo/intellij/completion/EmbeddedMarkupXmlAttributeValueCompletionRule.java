/*
 * Base for rules that complete inside the value of one attribute, optionally only within one tag.
 * The constructor binds the rule to XML_ATTRIBUTE and registers the opening and closing value
 * delimiters through after and notAfter. evaluateCompletionRules applies the base checks first,
 * then compares the enclosing tag and attribute names ignoring case. Subclasses supply the
 * completions themselves.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlElementType;
import com.intellij.psi.xml.XmlTag;

import java.util.List;
import java.util.Set;

public abstract class EmbeddedMarkupXmlAttributeValueCompletionRule extends EmbeddedMarkupCompletionRule {

    private final String tagName;
    private final String attributeName;

    public EmbeddedMarkupXmlAttributeValueCompletionRule(String name, String tagName, String attributeName) {
        super(name, XmlElementType.XML_ATTRIBUTE);
        this.tagName = tagName;
        this.attributeName = attributeName;
        after(XmlElementType.XML_ATTRIBUTE_VALUE_START_DELIMITER);
        notAfter(XmlElementType.XML_ATTRIBUTE_VALUE_END_DELIMITER);
    }

    @Override
    protected boolean evaluateCompletionRules(PsiElement leaf, PsiElement position, List<PsiElement> precedingElements, List<PsiElement> followingElements, Set<IElementType> elementTypes) {
        // If the base checks fail, the name checks are skipped.
        if (!super.evaluateCompletionRules(leaf, position, precedingElements, followingElements, elementTypes)) {
            return false;
        }
        XmlTag parentTag;
        // An empty or null tagName disables the tag check, so the rule may apply inside any tag.
        if (StringUtil.isNotEmpty(tagName)) {
            // The nearest enclosing XmlTag is compared ignoring case, so tagName "Page" accepts a
            // tag named "page"; a leaf with no enclosing tag fails.
            final boolean containsTagName = (parentTag = ApexPsiUtil.getParentOfType(leaf, XmlTag.class)) != null && StringUtil.equalsIgnoreCase(tagName, parentTag.getName());
            if (!containsTagName) {
                return false;
            }
        }
        // Likewise, an empty or null attributeName accepts any attribute.
        if (StringUtil.isNotEmpty(attributeName)) {
            final XmlAttribute xmlAttribute;
            // The enclosing XmlAttribute must exist and its name must equal attributeName ignoring
            // case.
            final boolean containsAttributeName = (xmlAttribute = ApexPsiUtil.getParentOfType(leaf, XmlAttribute.class, false)) != null && StringUtil.equalsIgnoreCase(attributeName, xmlAttribute.getName());
            if (!containsAttributeName) {
                return false;
            }
        }
        return true;
    }
}
