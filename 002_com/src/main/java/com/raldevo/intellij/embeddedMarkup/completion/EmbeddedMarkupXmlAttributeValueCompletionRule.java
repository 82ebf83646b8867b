package com.raldevo.intellij.embeddedMarkup.completion;

import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlElementType;
import com.intellij.psi.xml.XmlTag;

import java.util.List;
import java.util.Set;

/**
 * A specialized type of an {@link EmbeddedMarkupCompletionRule}, designed to be used when looking
 * to insert completions into an XmlAttribute value, optionally restricted to a specific tag name
 * and attribute name.
 */
public abstract class EmbeddedMarkupXmlAttributeValueCompletionRule extends EmbeddedMarkupCompletionRule {
    private final String tagName;
    private final String attributeName;

    public EmbeddedMarkupXmlAttributeValueCompletionRule(final String name, final String tagName, final String attributeName) {
        // The rule targets attribute elements. Tag and attribute names act as optional filters.
        super(name, XmlElementType.XML_ATTRIBUTE);
        this.tagName = tagName;
        this.attributeName = attributeName;

        // Together these require the caret to be inside the quotes: after the opening delimiter
        // and not after the closing one.
        after(XmlElementType.XML_ATTRIBUTE_VALUE_START_DELIMITER);
        notAfter(XmlElementType.XML_ATTRIBUTE_VALUE_END_DELIMITER);
    }

    /**
     * In addition to the base rules, requires that the enclosing tag name and attribute name
     * match the configured ones (case-insensitively) when they are set.
     */
    @Override
    protected boolean evaluateCompletionRules(final PsiElement eventElement, final PsiElement elementBeforeQueryToken, final List<PsiElement> previousParents, final List<PsiElement> previousPrecedingUnparseableElementSiblings, final Set<IElementType> whitespaceAndCommentElementTypes) {
        // The base rules run first, so the name filters can only narrow the match, never widen it.
        if (!super.evaluateCompletionRules(eventElement, elementBeforeQueryToken, previousParents, previousPrecedingUnparseableElementSiblings, whitespaceAndCommentElementTypes)) {
            return false;
        }

        // An empty or null tag name matches any tag.
        if (StringUtil.isNotEmpty(tagName)) {
            final XmlTag tag = IcPsiUtil.getParentOfType(eventElement, XmlTag.class);
            // No enclosing tag, or a tag whose name differs ignoring case, fails the rule.
            if (tag == null || !StringUtil.equalsIgnoreCase(tagName, tag.getName())) {
                return false;
            }
        }

        // An empty or null attribute name matches any attribute.
        if (StringUtil.isNotEmpty(attributeName)) {
            final XmlAttribute attribute = IcPsiUtil.getParentOfType(eventElement, XmlAttribute.class, false);
            // No enclosing attribute, or a name that differs ignoring case, fails the rule.
            if (attribute == null || !StringUtil.equalsIgnoreCase(attributeName, attribute.getName())) {
                return false;
            }
        }

        return true;
    }
}
