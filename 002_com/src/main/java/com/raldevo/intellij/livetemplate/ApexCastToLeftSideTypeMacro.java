/*
 * Macro that produces a parenthesized cast to the type declared on the left of the enclosing
 * assignment or declaration, for example (Account). It produces nothing when either type is
 * unknown or the assignment score is too low.
 */
package com.raldevo.intellij.livetemplate;

import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.openapi.util.Pair;

import org.jetbrains.annotations.NotNull;

public class ApexCastToLeftSideTypeMacro extends AbstractApexExpressionMacro {

    @NotNull
    @Override
    protected String getMacroName() {
        return "castToLeftSideType";
    }

    @NotNull
    @Override
    public String getDefaultValue() {
        return "(A)";
    }

    @Override
    public Result calculateResult(@NotNull Expression[] params, ExpressionContext context) {
        final Pair<ApexExpressionType, ApexExpressionType> assignmentExpressionTypes =
                getAssignmentExpressionTypes(context);

        final ApexExpressionType lhsExpressionType = assignmentExpressionTypes.getFirst();
        final ApexExpressionType rhsExpressionType = assignmentExpressionTypes.getSecond();

        if (lhsExpressionType != null && rhsExpressionType != null) {
            // The cast is offered only when scoreAssignment, from the right type toward the left,
            // returns at least 75. A score of 80 yields text such as (Account), and a score of 50
            // yields null.
            final int score = rhsExpressionType.scoreAssignment(lhsExpressionType);
            if (score >= 75) {
                final ApexExpressionTypeResult expressionTypeResult =
                        lhsExpressionType != null ? new ApexExpressionTypeResult(lhsExpressionType) : null;

                return expressionTypeResult != null ? new TextResult("(" + expressionTypeResult.toString() + ")")
                                                    : null;
            }
        }

        return null;
    }
}
