/*
 * Macro that produces a cast to the target type of the surrounding assignment or declaration, for
 * example `(Account)`.
 */
package com.raldevo.intellij.apex.completion.liveTemplate;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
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
    public String getDefaultValue() {
        return "(A)";
    }

    @Override
    public Result calculateResult(@NotNull Expression[] params, ExpressionContext context) {
        Pair<ApexExpressionType, ApexExpressionType> expressionTypes = getAssignmentExpressionTypes(context);
        ApexExpressionType assignmentType = expressionTypes.getFirst();
        ApexExpressionType rhsExpressionType = expressionTypes.getSecond();
        // Text is produced only when both types are known and the right-hand type is assignable to
        // the left-hand one; otherwise null is returned.
        if (assignmentType != null && rhsExpressionType != null && rhsExpressionType.getAssignability(assignmentType).isAssignable()) {
            ApexExpressionTypeResult expressionTypeResult = assignmentType != null ?
                    new ApexExpressionTypeResult(assignmentType) :
                    null;
            // The type text comes from ApexExpressionTypeResult, which can drop a namespace prefix
            // that is implicit at the reference point.
            return expressionTypeResult != null ? new TextResult("(" + expressionTypeResult.toString() + ")") : null;
        }
        return null;
    }
}
