/*
 * Wraps another indent rule and overrides it in one case: an expression child whose first child is
 * a query expression gets no indent. Any other child gets the wrapped rule's answer.
 */
package com.raldevo.intellij.apex.editor.formatter;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexQueryExpression;
import com.intellij.formatting.Indent;
import com.intellij.psi.PsiElement;

public class DontIndentQueryExpressionIndentRule implements ApexIndentRule
{
    private final ApexIndentRule defaultIndentRule;

    public DontIndentQueryExpressionIndentRule(final ApexIndentRule defaultIndentRule)
    {
        this.defaultIndentRule = defaultIndentRule;
    }

    public DontIndentQueryExpressionIndentRule(final Indent defaultIndent)
    {
        // Convenience form that wraps a fixed indent in SimpleApexIndentRule as the fallback.
        this(new SimpleApexIndentRule(defaultIndent));
    }

    @Override
    public Indent getIndent
        (final PsiElement parent,
         final PsiElement child)
    {
        return child instanceof ApexExpression &&
            child.getFirstChild() instanceof ApexQueryExpression ?
                Indent.getNoneIndent() :
                defaultIndentRule.getIndent(parent, child);
    }
}
