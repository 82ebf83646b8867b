/*
 * Maps child element types to indent rules, with one default rule as the fallback. The add methods
 * return this so registrations can be chained. The TokenSet overloads register the same rule under
 * each type in the set, and the Indent overloads wrap the indent in a SimpleApexIndentRule.
 * getChildIndent chooses the rule by the child's element type alone; the parent is only passed on
 * to the chosen rule.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Indent;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.HashMap;
import java.util.Map;

public class ApexFormattingContext {
    private static final Logger LOG = Logger.getInstance(ApexFormattingContext.class);
    /**
     * Backed by a HashMap, so registering a type a second time replaces its earlier rule.
     */
    private final Map<IElementType, ApexIndentRule> childIndentRules;
    private final ApexIndentRule defaultIndentRule;

    /**
     * The constructor is package-private, so only code in this package can create a context.
     */
    ApexFormattingContext(ApexIndentRule defaultIndentRule) {
        this.childIndentRules = new HashMap();
        this.defaultIndentRule = defaultIndentRule;
    }

    public ApexIndentRule getDefaultIndentRule() {
        return this.defaultIndentRule;
    }

    public ApexFormattingContext addChildIndentRule(IElementType astNodeType, ApexIndentRule indentRule) {
        this.childIndentRules.put(astNodeType, indentRule);
        return this;
    }

    public ApexFormattingContext addChildIndentRule(TokenSet tokenSet, ApexIndentRule indentRule) {
        IElementType[] types = tokenSet.getTypes();
        int length = types.length;

        for(int i = 0; i < length; ++i) {
            IElementType astNodeType = types[i];
            this.addChildIndentRule(astNodeType, indentRule);
        }

        return this;
    }

    public ApexFormattingContext addChildIndentRule(IElementType astNodeType, Indent indent) {
        return this.addChildIndentRule(astNodeType, new SimpleApexIndentRule(indent));
    }

    /**
     * Each type in the set gets its own SimpleApexIndentRule instance through the single-type
     * overload.
     */
    public ApexFormattingContext addChildIndentRule(TokenSet tokenSet, Indent indent) {
        IElementType[] types = tokenSet.getTypes();
        int length = types.length;

        for(int i = 0; i < length; ++i) {
            IElementType astNodeType = types[i];
            this.addChildIndentRule(astNodeType, indent);
        }

        return this;
    }

    /**
     * Returns null when the child's type has no registered rule, and getChildIndent treats that as
     * the cue to use the default rule.
     */
    private ApexIndentRule getChildIndentRule(PsiElement childElement) {
        ASTNode node = childElement.getNode();
        IElementType elementType = node.getElementType();
        return this.childIndentRules.get(elementType);
    }

    public Indent getChildIndent(PsiElement parent, PsiElement child) {
        ApexIndentRule indentRule = this.getChildIndentRule(child);
        if (indentRule == null) {
            Indent defaultIndent = this.defaultIndentRule.getIndent(parent, child);
            // The guard means the message string is only built when debug logging is on.
            if (LOG.isDebugEnabled()) {
                LOG.debug("No child indent rule found for parent " + parent + "/child " + child + ". Using default " + defaultIndent + ".");
            }

            return defaultIndent;
        } else {
            return indentRule.getIndent(parent, child);
        }
    }
}
