/*
 * Types a literal expression by its kind: boolean, floating point, integer, null and string
 * literals each map to one data type, and anything else gets the project's fallback types. Every
 * result passes through adjustForSelectors with the literal's selectors.
 */
package com.raldevo.intellij.apex.util;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexLiteralExpression;
import com.intellij.psi.tree.IElementType;

import java.util.Collections;
import java.util.Set;

class ApexExpressionUtil$20 extends ApexExpressionUtil$ApexExpressionTypeEvaluator {
    ApexExpressionUtil$20(IElementType... elementTypes) {
        super(elementTypes);
    }

    @Override
    public Set<ApexExpressionType> getExpressionTypes(ApexExpression expression) {
        final ApexLiteralExpression literalExpression = (ApexLiteralExpression) expression;

        // The checks run in this order, and the first literal part that is not null decides the
        // type.
        if (null != literalExpression.getBooleanLiteral()) {
            return adjustForSelectors(Collections.singleton(new ApexExpressionType(expression, ApexDataType.BOOLEAN)),
                    literalExpression.getSelectors()
            );
        }
        else if (null != literalExpression.getFloatingPointLiteral()) {
            // A floating point literal is typed as DECIMAL, not DOUBLE.
            return adjustForSelectors(Collections.singleton(new ApexExpressionType(expression, ApexDataType.DECIMAL)),
                    literalExpression.getSelectors()
            );
        }
        else if (null != literalExpression.getIntegerLiteral()) {
            return adjustForSelectors(Collections.singleton(new ApexExpressionType(expression, ApexDataType.INTEGER)),
                    literalExpression.getSelectors()
            );
        }
        else if (null != literalExpression.getNull()) {
            // The null literal gets the dedicated NULL data type rather than no type at all.
            return adjustForSelectors(Collections.singleton(new ApexExpressionType(expression, ApexDataType.NULL)),
                    literalExpression.getSelectors()
            );
        }
        else if (null != literalExpression.getStringLiteral()) {
            return adjustForSelectors(Collections.singleton(new ApexExpressionType(expression, ApexDataType.STRING)),
                    literalExpression.getSelectors()
            );
        }

        // Unrecognized literal: use the fallback types
        return adjustForSelectors(ApexExpressionUtil.getFallbackExpressionTypes(expression.getProject()), literalExpression.getSelectors());
    }
}
