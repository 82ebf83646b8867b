/*
 * Indent rule that gives no indent to an expression child whose first child is a query expression,
 * and defers every other case to a wrapped rule.
 */
package com.raldevo.intellij.formatter;

import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexQueryExpression;
import com.intellij.formatting.Indent;
import com.intellij.psi.PsiElement;

public class DontIndentQueryExpressionIndentRule implements ApexIndentRule
{
    /**
     * Used for every child not matched below; the Indent constructor wraps a fixed indent in
     * SimpleApexIndentRule.
     */
    private final ApexIndentRule defaultIndentRule;

    public DontIndentQueryExpressionIndentRule(ApexIndentRule defaultIndentRule) {
        this.defaultIndentRule = defaultIndentRule;
    }

    public DontIndentQueryExpressionIndentRule(Indent indent) {
        this(new SimpleApexIndentRule(indent));
    }

    @Override
    public Indent getIndent(PsiElement parent, PsiElement child) {
        // If the child is an expression, and the first child is a Query
        // Expression, don't indent it
        if (child instanceof ApexExpression) {
            // Only the first child is checked, so a query nested deeper falls through to the
            // default rule.
            final PsiElement firstChild = child.getFirstChild();

            if (firstChild instanceof ApexQueryExpression) {
                return Indent.getNoneIndent();
            }
        }

        return defaultIndentRule.getIndent(parent, child);
    }
}
