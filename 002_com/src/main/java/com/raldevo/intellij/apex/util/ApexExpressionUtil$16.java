/*
 * Types a unary expression with exactly the types of its operand, found by calling
 * ApexExpressionUtil.getExpressionTypes on it.
 */
package com.raldevo.intellij.apex.util;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexUnaryCompExpression;
import com.intellij.psi.tree.IElementType;

import java.util.Set;

class ApexExpressionUtil$16 extends ApexExpressionUtil$ApexExpressionTypeEvaluator {
    ApexExpressionUtil$16(IElementType... elementTypes) {
        super(elementTypes);
    }

    @Override
    public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
        final ApexExpression childExpression = ((ApexUnaryCompExpression) expression).getExpression();
        // With no operand, null is returned rather than an empty set.
        return null != childExpression ? ApexExpressionUtil.getExpressionTypes(childExpression) : null;
    }
}
