/*
 * Rewrites a SOQL WHERE logical expression so its operands sit on one line, by plugging the WHERE
 * clause, logical expression and operand expression types into the generic one-line quick fix. The
 * subclass supplies the text placed between operands. For expressions nested inside another SOQL
 * expression, it also supplies the elements that bound the rewritten range. Top-level expressions
 * keep the inherited bounds.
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

public class SoqlWhereLogicalExpressionsOnOneLineQuickFix extends AbstractSoqlClauseOnOneLineQuickFix<ApexSoqlWhereClause, ApexSoqlLogicalExpression, ApexSoqlExpr> {
    public SoqlWhereLogicalExpressionsOnOneLineQuickFix() {
        super(ApexSoqlWhereClause.class, ApexSoqlLogicalExpression.class, ApexSoqlExpr.class, "expression");
    }

    // True when the logical expression sits inside another SOQL expression
    private boolean isNested(@NotNull ApexSoqlLogicalExpression logicalExpression) {
        // Any ApexSoqlExpr ancestor found by this lookup makes the expression nested; a null
        // result means it belongs directly to the clause.
        return IcPsiUtil.getParentOfType(logicalExpression, ApexSoqlExpr.class, true) != null;
    }

    @Override
    protected @Nullable String getItemDelimiter(@NotNull ApexSoqlLogicalExpression logicalExpression) {
        // Pads the operator with one space on each side, so an operator text of AND yields " AND "
        // between operands.
        return " " + ApexExpressionUtil.getOperatorText(logicalExpression) + " ";
    }

    @Override
    protected @Nullable PsiElement getBeforeNewListElement(@NotNull ApexSoqlLogicalExpression logicalExpression) {
        // A nested expression is bounded by its neighbouring elements rather than by the clause
        if (isNested(logicalExpression)) {
            // Takes the nearest preceding sibling that is not whitespace, so any whitespace before
            // the expression stays outside the bound.
            return PsiTreeUtil.skipWhitespacesBackward(logicalExpression);
        } else {
            return super.getBeforeNewListElement(logicalExpression);
        }
    }

    @Override
    protected @Nullable PsiElement getAfterNewListElement(@NotNull ApexSoqlLogicalExpression logicalExpression) {
        if (isNested(logicalExpression)) {
            // Mirrors the backward case by taking the nearest following non-whitespace element as
            // the end bound.
            return PsiTreeUtil.skipWhitespacesForward(logicalExpression);
        } else {
            return super.getAfterNewListElement(logicalExpression);
        }
    }
}
