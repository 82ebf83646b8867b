/*
 * Supplies the rightSideType live template macro, which yields the second of the two expression
 * types that getAssignmentExpressionTypes reports for the context.
 */
package com.raldevo.intellij.apex.completion.liveTemplate;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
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
    public Result calculateResult(@NotNull Expression[] params, ExpressionContext context) {
        // The pair itself is dereferenced without a null check, while a null second entry makes
        // the macro return null.
        Pair<ApexExpressionType, ApexExpressionType> assignTypes = getAssignmentExpressionTypes(context);
        ApexExpressionType rightSideType = assignTypes.getSecond();
        if (rightSideType != null) {
            return new ApexExpressionTypeResult(rightSideType);
        }
        return null;
    }
}
