/*
 * Splits the operands of a SOQL WHERE logical expression onto separate lines through the generic
 * separate-lines quick fix. It is keyed on the same clause, list and item types as the one-line
 * variant, and joins operands with the operator text padded by spaces. When the expression has an
 * ApexSoqlExpr ancestor, the neighbouring non-whitespace siblings replace the clause keywords as
 * the start and end bounds. Otherwise the inherited keywords are used.
 */
package com.raldevo.intellij.apex.intention;

import com.raldevo.intellij.apex.psi.ApexSoqlExpr;
import com.raldevo.intellij.apex.psi.ApexSoqlLogicalExpression;
import com.raldevo.intellij.apex.psi.ApexSoqlWhereClause;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SoqlWhereLogicalExpressionsOnSeparateLinesQuickFix extends AbstractSoqlClauseOnSeparateLinesQuickFix<ApexSoqlWhereClause, ApexSoqlLogicalExpression, ApexSoqlExpr> {
    public SoqlWhereLogicalExpressionsOnSeparateLinesQuickFix() {
        // "expression" is the item label passed to the base class, the same one the one-line
        // variant uses.
        super(ApexSoqlWhereClause.class, ApexSoqlLogicalExpression.class, ApexSoqlExpr.class, "expression");
    }

    @Override
    protected @Nullable String getItemDelimiter(@NotNull ApexSoqlLogicalExpression logicalExpression) {
        // With OR this yields " OR ", the same delimiter the one-line variant builds.
        return " " + ApexExpressionUtil.getOperatorText(logicalExpression) + " ";
    }

    @Override
    protected @Nullable PsiElement getCurrentClauseStartKeyword(@NotNull ApexSoqlLogicalExpression logicalExpression) {
        // A nested expression is bounded by its neighbouring elements rather than by the clause
        if (IcPsiUtil.getParentOfType(logicalExpression, ApexSoqlExpr.class, true) != null) {
            // The nesting test from the one-line fix is repeated inline here, so both checks must
            // change together to keep the two fixes symmetric.
            return PsiTreeUtil.skipWhitespacesBackward(logicalExpression);
        } else {
            return super.getCurrentClauseStartKeyword(logicalExpression);
        }
    }

    @Override
    protected @Nullable PsiElement getNextClauseStartKeyword(@NotNull ApexSoqlLogicalExpression logicalExpression) {
        if (IcPsiUtil.getParentOfType(logicalExpression, ApexSoqlExpr.class, true) != null) {
            // The following non-whitespace sibling stands in for the next clause keyword.
            return PsiTreeUtil.skipWhitespacesForward(logicalExpression);
        } else {
            return super.getNextClauseStartKeyword(logicalExpression);
        }
    }
}
