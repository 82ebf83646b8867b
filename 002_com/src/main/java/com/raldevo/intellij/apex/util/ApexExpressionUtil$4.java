/*
 * Works out the type of a ternary `c ? a : b` from its second and third operands only; the
 * condition at index 0 is not consulted. Each type of one branch is paired with each type of the
 * other, and the common types of every pair are collected. The result is an unordered set and is
 * not passed through adjustForSelectors.
 */
package com.raldevo.intellij.apex.util;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexTernaryExpression;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ApexExpressionUtil$4 extends ApexExpressionUtil$ApexExpressionTypeEvaluator {
    ApexExpressionUtil$4(IElementType... types) {
        super(types);
    }

    @Override
    public Set<ApexExpressionType> getExpressionTypes(ApexExpression contextExpression) {
        ApexTernaryExpression ternaryExpression = (ApexTernaryExpression) contextExpression;
        Project project = contextExpression.getProject();
        List<ApexExpression> expressionList = ternaryExpression.getExpressionList();
        // Operands missing from a partly parsed ternary become null before their types are looked
        // up.
        int ct = expressionList != null ? expressionList.size() : 0;
        ApexExpression expr1 = ct > 1 ? expressionList.get(1) : null;
        ApexExpression expr2 = ct > 2 ? expressionList.get(2) : null;
        Set<ApexExpressionType> result = new HashSet<>();
        Set<ApexExpressionType> expr1Types = ApexExpressionUtil.getExpressionTypes(expr1);
        Set<ApexExpressionType> expr2Types = ApexExpressionUtil.getExpressionTypes(expr2);
        // This is a cross product: two types on each side mean four getCommonExpressionTypes
        // calls. If either side has no types, the result is empty.
        for (ApexExpressionType expr1Type : expr1Types) {
            for (ApexExpressionType expr2Type : expr2Types) {
                // Only non-null entries of each common-type result are added.
                ContainerUtil.addAllNotNull(result, ApexExpressionUtil.getCommonExpressionTypes(project, expr1Type, expr2Type));
            }
        }
        return result;
    }
}
