/*
 * Types an expression from its direct child expressions, combining them through
 * getCommonExpressionType with a Decimal type passed as the default.
 */
package com.raldevo.intellij.apex.util;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

class ApexExpressionUtil$19 extends ApexExpressionUtil$ApexExpressionTypeEvaluator {

    ApexExpressionUtil$19(IElementType... elementTypes) {
        super(elementTypes);
    }

    @Override
    public Set<ApexExpressionType> getExpressionTypes(final ApexExpression expression) {
        final List<ApexExpression> expressionList = new LinkedList<ApexExpression>();
        // Only direct children that are ApexExpression instances are kept, in source order; other
        // children are dropped and deeper descendants are not visited.
        for (PsiElement child : expression.getChildren()) {
            if (child instanceof ApexExpression) {
                expressionList.add((ApexExpression) child);
            }
        }

        return Collections.singleton(ApexExpressionUtil.getCommonExpressionType(expression.getProject(),
                expressionList,
                new ApexExpressionType(expression, ApexDataType.DECIMAL)
        ));
    }
}
