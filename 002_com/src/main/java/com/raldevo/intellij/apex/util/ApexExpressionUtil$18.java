/*
 * Types a plus expression as the common type of its operand list, computed by
 * getCommonExpressionType with a String type passed as the default.
 */
package com.raldevo.intellij.apex.util;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexPlusExpression;
import com.intellij.psi.tree.IElementType;

import java.util.Collections;
import java.util.List;
import java.util.Set;

class ApexExpressionUtil$18 extends ApexExpressionUtil$ApexExpressionTypeEvaluator {

    ApexExpressionUtil$18(IElementType... elementTypes) {
        super(elementTypes);
    }

    @Override
    public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
        final List<ApexExpression> expressionList = ((ApexPlusExpression) expression).getExpressionList();

        // Whatever getCommonExpressionType returns, even null, becomes the single element of the
        // returned set.
        return Collections.singleton(ApexExpressionUtil.getCommonExpressionType(expression.getProject(),
                expressionList,
                new ApexExpressionType(expression, ApexDataType.STRING)
        ));
    }
}
