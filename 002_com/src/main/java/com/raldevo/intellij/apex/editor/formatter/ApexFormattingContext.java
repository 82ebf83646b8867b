/*
 * Holds indent rules keyed by element type and decides what indent a child element gets under a
 * parent. Rules are registered through chained addChildIndentRule calls. getChildIndent picks the
 * rule for the child's element type and falls back to the default rule when none is registered.
 */
package com.raldevo.intellij.apex.editor.formatter;

import com.intellij.formatting.Indent;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.HashMap;
import java.util.Map;

public class ApexFormattingContext {

    private static final Logger LOG = Logger.getInstance(ApexFormattingContext.class);

    /**
     * Keyed by child element type; registering the same type again replaces the earlier rule.
     */
    private final Map<IElementType, ApexIndentRule>
            childIndentRules = new HashMap<IElementType, ApexIndentRule>();
    private final ApexIndentRule defaultIndentRule;

    ApexFormattingContext(final ApexIndentRule defaultIndentRule) {
        this.defaultIndentRule = defaultIndentRule;
    }

    public ApexIndentRule getDefaultIndentRule() {
        return defaultIndentRule;
    }

    /**
     * Returns this so that registrations can be chained.
     */
    public ApexFormattingContext addChildIndentRule(final IElementType elementType,
                                                    final ApexIndentRule indentRule) {
        this.childIndentRules.put(elementType, indentRule);
        return this;
    }

    /**
     * Registers the same rule instance for every type in the set.
     */
    public ApexFormattingContext addChildIndentRule(final TokenSet tokenSet,
                                                    final ApexIndentRule indentRule) {
        for (final IElementType elementType : tokenSet.getTypes()) {
            this.addChildIndentRule(elementType, indentRule);
        }
        return this;
    }

    /**
     * Wraps a fixed indent in a SimpleApexIndentRule so that it is stored like any other rule.
     */
    public ApexFormattingContext addChildIndentRule(final IElementType elementType,
                                                    final Indent indent) {
        return this.addChildIndentRule(elementType, new SimpleApexIndentRule(indent));
    }

    public ApexFormattingContext addChildIndentRule(final TokenSet tokenSet,
                                                    final Indent indent) {
        for (final IElementType elementType : tokenSet.getTypes()) {
            this.addChildIndentRule(elementType, indent);
        }
        return this;
    }

    private ApexIndentRule getChildIndentRule(final PsiElement child) {
        final IElementType childType = child.getNode().getElementType();
        final ApexIndentRule indentRule = this.childIndentRules.get(childType);
        return indentRule;
    }

    /**
     * The lookup uses only the child's element type; parent is passed on to the chosen rule, which
     * may use it.
     */
    public Indent getChildIndent(final PsiElement parent,
                                 final PsiElement child) {
        final ApexIndentRule indentRule = getChildIndentRule(child);
        if (indentRule == null) {
            final Indent defaultIndent = this.defaultIndentRule.getIndent(parent, child);
            if (LOG.isDebugEnabled()) LOG.debug("No child indent rule found for parent " + parent
                                                + "/child " + child + ". Using default " + defaultIndent + ".");
            return defaultIndent;
        }
        return indentRule.getIndent(parent, child);
    }
}
