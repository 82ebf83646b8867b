/*
 * Types an assignment as the type of its right-hand operand at index 1, and gives an empty set
 * when that operand is absent.
 */
package com.raldevo.intellij.apex.util;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexAssignmentExpression;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.intellij.psi.tree.IElementType;

import java.util.Collections;
import java.util.List;
import java.util.Set;

class ApexExpressionUtil$6 extends ApexExpressionUtil$ApexExpressionTypeEvaluator {
    ApexExpressionUtil$6(IElementType... types) {
        super(types);
    }

    @Override
    public Set<ApexExpressionType> getExpressionTypes(ApexExpression contextExpression) {
        ApexExpression chosenExpr;
        List<ApexExpression> expressionList = ((ApexAssignmentExpression) contextExpression).getExpressionList();
        // A partly parsed assignment can have fewer than two operands. In that case nothing is
        // chosen and no type lookup happens.
        int exprCount = expressionList != null ? expressionList.size() : 0;
        if (exprCount > 1) {
            chosenExpr = expressionList.get(1);
        } else {
            chosenExpr = null;
        }
        if (chosenExpr != null) {
            return ApexExpressionUtil.getExpressionTypes(chosenExpr);
        }
        return Collections.emptySet();
    }
}
