/*
 * Offers a rewrite that puts each operand of a composite expression on its own line. It gives
 * AbstractApexOnSeparateLinesQuickFix the composite and expression types and fills in its hooks:
 * no anchor offsets, the expression's own operator as the separator, and no text wrapped around
 * the result.
 */
package com.raldevo.intellij.apex.intention;

import com.raldevo.intellij.apex.psi.ApexCompositeExpression;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexCompositeExpressionsOnSeparateLinesQuickFix
        extends AbstractApexOnSeparateLinesQuickFix<ApexCompositeExpression, ApexExpression> {
    public ApexCompositeExpressionsOnSeparateLinesQuickFix() {
        super(ApexCompositeExpression.class, ApexExpression.class, "expression");
    }
    @Override
    protected int getListStartAnchorOffset(@NotNull final ApexCompositeExpression compositeExpression) {
        // Returns -1 whatever the expression is, the same as the end anchor below.
        return -1;
    }
    @Override
    protected int getListEndAnchorOffset(@NotNull final ApexCompositeExpression compositeExpression) {
        return -1;
    }
    @Override
    @Nullable
    protected String getItemDelimiter(@NotNull final ApexCompositeExpression listElementParent) {
        // Operands are separated by the operator text that ApexExpressionUtil reads from this
        // composite, which may be null.
        return ApexExpressionUtil.getOperatorText(listElementParent);
    }
    @Override
    @NotNull
    protected String getNewListStart(@NotNull final ApexCompositeExpression compositeExpression, @NotNull final List<ApexExpression> expressions) {
        // Empty start and end texts mean that, unlike the initializer fixes, no braces are added
        // around the operands.
        return "";
    }
    @Override
    @NotNull
    protected String getNewListEnd(@NotNull final ApexCompositeExpression compositeExpression, @NotNull final List<ApexExpression> expressions) {
        return "";
    }
}
