package com.raldevo.intellij.embeddedMarkup.completion;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.embeddedMarkup.psi.util.EmbeddedMarkupExpressionUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds an XML tag, its attribute, an optional expression and the Apex types that expression may
 * have.
 */
class EmbeddedMarkupAccessibleIdentifierCollector$VarIdentifierContext {
    private final XmlTag xmlTag;
    private final XmlAttribute xmlAttribute;
    private final EmbeddedMarkupExpression expression;
    private final Set<ApexExpressionType> expressionTypes;

    private EmbeddedMarkupAccessibleIdentifierCollector$VarIdentifierContext(XmlTag xmlTag, XmlAttribute xmlAttribute, EmbeddedMarkupExpression expression, Set<ApexExpressionType> expressionTypes) {
        this.xmlTag = xmlTag;
        this.xmlAttribute = xmlAttribute;
        this.expression = expression;
        // Types are copied into a set owned by this object with nulls dropped. The getter returns
        // that same set, not a copy.
        this.expressionTypes = new HashSet();
        ContainerUtil.addAllNotNull(this.expressionTypes, expressionTypes);
    }

    private EmbeddedMarkupAccessibleIdentifierCollector$VarIdentifierContext(XmlTag xmlTag, XmlAttribute xmlAttribute, EmbeddedMarkupExpression expression) {
        // The types are derived from the expression itself.
        this(xmlTag, xmlAttribute, expression, EmbeddedMarkupExpressionUtil.getExpressionTypes(expression));
    }

    /**
     * This form has no expression. Null types are dropped and duplicates collapse.
     */
    private EmbeddedMarkupAccessibleIdentifierCollector$VarIdentifierContext(XmlTag xmlTag, XmlAttribute xmlAttribute, ApexExpressionType... expressionTypes) {
        this(xmlTag, xmlAttribute, (EmbeddedMarkupExpression)null, toSet(expressionTypes));
    }

    private static Set<ApexExpressionType> toSet(ApexExpressionType... expressionTypes) {
        Set<ApexExpressionType> set = new HashSet();
        ContainerUtil.addAllNotNull(set, expressionTypes);
        return set;
    }

    public XmlTag getXmlTag() {
        return this.xmlTag;
    }

    public XmlAttribute getXmlAttribute() {
        return this.xmlAttribute;
    }

    public EmbeddedMarkupExpression getExpression() {
        return this.expression;
    }

    public Set<ApexExpressionType> getExpressionTypes() {
        return this.expressionTypes;
    }
}
