/*
 * Provides the rightSideType macro, which takes the pair of assignment expression types from the
 * inherited getAssignmentExpressionTypes and returns the right-hand one.
 */
package com.raldevo.intellij.livetemplate;

import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.openapi.util.Pair;

import org.jetbrains.annotations.NotNull;

public class ApexRightSideTypeMacro extends AbstractApexExpressionMacro {

    @Override
    @NotNull
    protected String getMacroName() {
        return "rightSideType";
    }

    @Override
    public Result calculateResult(@NotNull final Expression[] params,
            final ExpressionContext context) {
        final Pair<ApexExpressionType, ApexExpressionType> assignmentExpressionTypes = getAssignmentExpressionTypes(
                context);
        final ApexExpressionType rhsExpressionType = assignmentExpressionTypes
                .getSecond();

        // A null right-hand type gives null; otherwise the type is wrapped in an
        // ApexExpressionTypeResult, the result kind ApexSubtypesMacro accepts directly as its
        // first argument.
        return rhsExpressionType != null
                ? new ApexExpressionTypeResult(rhsExpressionType) : null;
    }

}
