package com.raldevo.intellij.formatter;

import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexQueryExpression;
import com.intellij.formatting.Indent;
import com.intellij.psi.PsiElement;

/**
 * Gives no indent to an expression whose first child is a query expression; all other children use
 * the wrapped rule.
 */
public class DontIndentQueryExpressionIndentRule implements ApexIndentRule {
    private final ApexIndentRule defaultIndentRule;

    public DontIndentQueryExpressionIndentRule(final ApexIndentRule defaultIndentRule) {
        this.defaultIndentRule = defaultIndentRule;
    }

    /**
     * Convenience for a fixed fallback indent, wrapped in SimpleApexIndentRule.
     */
    public DontIndentQueryExpressionIndentRule(final Indent defaultIndent) {
        this(new SimpleApexIndentRule(defaultIndent));
    }

    @Override
    public Indent getIndent(final PsiElement parentElement, final PsiElement childElement) {
        boolean isQueryBlock = false;

        // If the child is an expression block, then check if its first child is a query expression
        // If the first child is a query expression, then don't indent
        if (childElement instanceof ApexExpression) {
            final PsiElement firstGrandchildElement = childElement.getFirstChild();
            // Only the first child is checked, so a query that is nested deeper or follows another
            // token still gets the default indent.
            if (firstGrandchildElement instanceof ApexQueryExpression) {
                isQueryBlock = true;
            }
        }

        return isQueryBlock ? Indent.getNoneIndent() : defaultIndentRule.getIndent(parentElement, childElement);
    }
}
