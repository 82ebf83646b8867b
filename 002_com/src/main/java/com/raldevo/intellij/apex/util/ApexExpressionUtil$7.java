/*
 * Types a cast expression by its target type: a primitive via ApexDataType, a declared type via
 * its own type computation, or else the project's single fallback type. Exactly one type is
 * returned and selectors are not applied.
 */
package com.raldevo.intellij.apex.util;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexCastExpression;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexPrimitiveType;
import com.intellij.psi.tree.IElementType;

import java.util.HashSet;
import java.util.Set;

class ApexExpressionUtil$7 extends ApexExpressionUtil$ApexExpressionTypeEvaluator {
    ApexExpressionUtil$7(IElementType... types) {
        super(types);
    }

    @Override
    public Set<ApexExpressionType> getExpressionTypes(ApexExpression contextExpression) {
        Set<ApexExpressionType> result = new HashSet<>();
        ApexCastExpression castExpression = (ApexCastExpression) contextExpression;
        ApexPrimitiveType primitiveType = castExpression.getPrimitiveType();
        if (primitiveType != null) {
            // The primitive's text is upper-cased to find the matching ApexDataType constant, so
            // "Decimal" looks up DECIMAL.
            result.add(new ApexExpressionType(contextExpression, ApexDataType.valueOf(primitiveType.getText().toUpperCase())));
        } else if (castExpression.getType() != null) {
            // The declared type computes its own expression type, with the cast expression passed
            // in as context.
            result.add(castExpression.getType().getExpressionType(contextExpression));
        } else {
            // A cast with no parsed target type still yields one type, the project fallback.
            result.add(ApexExpressionUtil.getFallbackExpressionType(contextExpression.getProject()));
        }
        return result;
    }
}
