/*
 * Supplies the platform's postfix-template engine with Apex expression building and negation, as
 * one shared INSTANCE behind a private constructor. createExpression puts the prefix and suffix
 * around the context's source text and reparses the whole string as an Apex expression in the
 * context's project. getNegatedExpression negates boolean Apex expressions only.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplatePsiInfo;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class ApexPostfixTemplatePsiInfo extends PostfixTemplatePsiInfo {
    public static final ApexPostfixTemplatePsiInfo INSTANCE = new ApexPostfixTemplatePsiInfo();

    private ApexPostfixTemplatePsiInfo() {
    }

    @NotNull
    @Override
    public PsiElement createExpression(@NotNull PsiElement context, @NotNull String prefix, @NotNull String suffix) {
        // For context text `x`, prefix `!` and an empty suffix, this parses `!x`, so the result is
        // a newly parsed element rather than the context itself.
        ApexExpression expression = ApexExpressionUtil.createExpression(context.getProject(),
            prefix + context.getText() + suffix);

        return expression;
    }

    @NotNull
    @Override
    public PsiElement getNegatedExpression(@NotNull PsiElement element) {
        // Any element that is not a boolean ApexExpression comes back as the same element,
        // unnegated.
        PsiElement psiElement = element instanceof ApexExpression &&
            ApexExpressionUtil.isBooleanExpression((ApexExpression) element) ?
            ApexExpressionUtil.negateBooleanExpression((ApexExpression) element) : element;

        return psiElement;
    }

}
