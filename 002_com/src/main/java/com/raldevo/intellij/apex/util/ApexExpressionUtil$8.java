/*
 * Types a parenthesized sub-expression by the types of its inner expression, then applies the
 * selectors that follow the closing parenthesis, as in `(a).b`.
 */
package com.raldevo.intellij.apex.util;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexSubExpression;
import com.intellij.psi.tree.IElementType;

import java.util.Set;

class ApexExpressionUtil$8 extends ApexExpressionUtil$ApexExpressionTypeEvaluator {
    ApexExpressionUtil$8(IElementType... types) {
        super(types);
    }

    @Override
    public Set<ApexExpressionType> getExpressionTypes(ApexExpression contextExpression) {
        ApexSubExpression groupingExpression = (ApexSubExpression) contextExpression;
        return adjustForSelectors(ApexExpressionUtil.getExpressionTypes(groupingExpression.getExpression()), groupingExpression.getSelectors());
    }
}
