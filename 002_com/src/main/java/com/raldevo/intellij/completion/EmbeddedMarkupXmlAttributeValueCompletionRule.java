/*
 * Abstract base for rules that complete inside the value of an XML attribute, optionally limited
 * to one tag name and one attribute name. The constructor registers the rule for XML_ATTRIBUTE and
 * adds conditions so that it applies after the value's start delimiter and not after its end
 * delimiter. evaluateCompletionRules adds the two name checks on top of the superclass checks.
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
        this.after(XmlElementType.XML_ATTRIBUTE_VALUE_START_DELIMITER);
        this.notAfter(XmlElementType.XML_ATTRIBUTE_VALUE_END_DELIMITER);
    }

    /**
     * The superclass checks run first, and their failure ends evaluation. A null or empty tagName
     * or attributeName turns that filter off. Both comparisons ignore case, so tagName "apex:page"
     * accepts a tag written "APEX:Page".
     */
    protected boolean evaluateCompletionRules(PsiElement currentElement, PsiElement contextElement, List<PsiElement> beforeElements, List<PsiElement> afterElements, Set<IElementType> existingElementTypes) {
        if (!super.evaluateCompletionRules(currentElement, contextElement, beforeElements, afterElements, existingElementTypes)) {
            return false;
        } else {
            if (StringUtil.isNotEmpty(this.tagName)) {
                // Uses the nearest enclosing tag. When there is none, the rule rejects the
                // position whenever a tag name was configured.
                XmlTag tag = ApexPsiUtil.getParentOfType(currentElement, XmlTag.class);
                if (tag == null || !StringUtil.equalsIgnoreCase(this.tagName, tag.getName())) {
                    return false;
                }
            }

            if (StringUtil.isNotEmpty(this.attributeName)) {
                // Looks for the attribute that holds the caret. If there is none, or its name
                // differs, the rule fails.
                XmlAttribute attribute = ApexPsiUtil.getParentOfType(currentElement, XmlAttribute.class, false);
                if (attribute == null || !StringUtil.equalsIgnoreCase(this.attributeName, attribute.getName())) {
                    return false;
                }
            }

            return true;
        }
    }
}
