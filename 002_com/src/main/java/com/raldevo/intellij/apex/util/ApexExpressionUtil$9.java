/*
 * Types a reference expression from the last of its nested expressions, adjusted by the
 * reference's selectors. When it has no nested expressions, the project's fallback types are
 * adjusted instead.
 */
package com.raldevo.intellij.apex.util;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexRefExpression;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Set;

class ApexExpressionUtil$9 extends ApexExpressionUtil$ApexExpressionTypeEvaluator {
    ApexExpressionUtil$9(IElementType... types) {
        super(types);
    }

    @Override
    public Set<ApexExpressionType> getExpressionTypes(ApexExpression contextExpression) {
        ApexRefExpression refExpr = (ApexRefExpression) contextExpression;
        List<ApexExpression> expressions = refExpr.getExpressionList();
        // Only the last nested expression decides the type, and any earlier ones are not examined.
        // A null or empty list takes the fallback path.
        if (!ContainerUtil.isEmpty(expressions)) {
            return adjustForSelectors(ApexExpressionUtil.getExpressionTypes(ContainerUtil.getLastItem(expressions)), refExpr.getSelectors());
        }
        return adjustForSelectors(ApexExpressionUtil.getFallbackExpressionTypes(contextExpression.getProject()), refExpr.getSelectors());
    }
}
