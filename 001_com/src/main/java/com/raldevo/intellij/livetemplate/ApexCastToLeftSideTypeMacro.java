/*
 * Produces the text of a cast to the left-hand side's type, such as "(Contact)", for the
 * assignment or initializer at the caret, using the type pair from AbstractApexExpressionMacro.
 */
package com.raldevo.intellij.livetemplate;

import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.openapi.util.Pair;

import org.jetbrains.annotations.NotNull;

/**
 * 
 * A template macro that enabled auto-completion of assignment cast expressions. 
 * 
 *
 */
public class ApexCastToLeftSideTypeMacro extends AbstractApexExpressionMacro {
    /**
     * {@inheritDoc}
     */
    @NotNull
    @Override
    protected String getMacroName() {
        return "castToLeftSideType";
    }

    /**
     * {@inheritDoc}
     */

    @org.jetbrains.annotations.NotNull
    public String getDefaultValue() {
        return "(A)";
    }

    /**
     * {@inheritDoc}
     */
    public Result calculateResult(@org.jetbrains.annotations.NotNull final Expression[] params, final ExpressionContext context) {
        if (params == null) {
            throw new java.lang.IllegalArgumentException(java.lang.String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "params", "com/raldevo/intellij/livetemplate/ApexCastToLeftSideTypeMacro", "calculateResult"));
        }

        final Pair<ApexExpressionType, ApexExpressionType> expressionTypes;
        
        final ApexExpressionType lhsType = (expressionTypes = this.getAssignmentExpressionTypes(context)).getFirst();
        final ApexExpressionType rhsType = expressionTypes.getSecond();

        // A cast is offered only when both types are known and the right side's assignment score
        // against the left side reaches 75. A score of 74 yields null, while 75 or more yields the
        // cast.
        if (lhsType != null && rhsType != null && rhsType.scoreAssignment(lhsType) >= 75) {
            final ApexExpressionTypeResult result = lhsType != null?new ApexExpressionTypeResult(lhsType):null;
            // The type name comes from ApexExpressionTypeResult, which may drop a matching
            // namespace prefix before the parentheses are added.
            return result != null? new TextResult("(" + result.toString() + ")"):null;
        }
        return null;
    }
}
