/*
 * Gives every expression it handles the single type VOID.
 */
package com.raldevo.intellij.apex.util;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.intellij.psi.tree.IElementType;

import java.util.Collections;
import java.util.Set;

class ApexExpressionUtil$13 extends ApexExpressionUtil$ApexExpressionTypeEvaluator {
    ApexExpressionUtil$13(IElementType... elementTypes) {
        super(elementTypes);
    }

    @Override
    public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
        // The type is built from the project rather than from the expression, unlike the
        // evaluators that pass the expression itself.
        return Collections.singleton(new ApexExpressionType(expression.getProject(), ApexDataType.VOID));
    }
}
