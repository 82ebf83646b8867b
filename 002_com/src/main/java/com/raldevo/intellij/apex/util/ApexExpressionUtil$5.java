/*
 * Works out the type of a null-coalescing `a ?? b` from the common types of its two operands.
 * Every type of the left side is paired with every type of the right, and the non-null common
 * types of each pair go into an unordered set. Selectors are not applied.
 */
package com.raldevo.intellij.apex.util;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexNullCoalescingExpression;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ApexExpressionUtil$5 extends ApexExpressionUtil$ApexExpressionTypeEvaluator {
    ApexExpressionUtil$5(IElementType... types) {
        super(types);
    }

    @Override
    public Set<ApexExpressionType> getExpressionTypes(ApexExpression contextExpression) {
        ApexExpression expr1;
        ApexNullCoalescingExpression nullCoalescingExpression = (ApexNullCoalescingExpression) contextExpression;
        Project project = contextExpression.getProject();
        List<ApexExpression> expressionList = nullCoalescingExpression.getExpressionList();
        // When an operand is missing, its slot is null. Index 0 is the value tested for null and
        // index 1 is the alternative.
        int ct = expressionList != null ? expressionList.size() : 0;
        ApexExpression expr0 = ct > 0 ? expressionList.get(0) : null;
        if (ct > 1) {
            expr1 = expressionList.get(1);
        } else {
            expr1 = null;
        }
        Set<ApexExpressionType> result = new HashSet<>();
        Set<ApexExpressionType> expr0Types = ApexExpressionUtil.getExpressionTypes(expr0);
        Set<ApexExpressionType> expr1Types = ApexExpressionUtil.getExpressionTypes(expr1);
        // If either operand yields no types, the loops add nothing and the result is empty; with
        // two types each, four pairs are checked.
        for (ApexExpressionType expr0Type : expr0Types) {
            for (ApexExpressionType expr1Type : expr1Types) {
                ContainerUtil.addAllNotNull(result, ApexExpressionUtil.getCommonExpressionTypes(project, expr0Type, expr1Type));
            }
        }
        return result;
    }
}
