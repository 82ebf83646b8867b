/*
 * Computes the methodReturnType live-template macro value by finding the Apex invokable
 * declaration around the caret element and yielding its return type text as a TextResult.
 */
package com.raldevo.intellij.livetemplate;

import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class ApexMethodReturnTypeMacro extends AbstractApexMacro {

    @Override
    @NotNull
    protected String getMacroName() {
        return "methodReturnType";
    }

    @NotNull
    public String getDefaultValue() {
        return "a";
    }

    @Override
    public Result calculateResult(@NotNull final Expression[] params,
            final ExpressionContext context) {
        final PsiElement element = getCurrentElement(context);
        final ApexInvokableDeclaration invokableDeclaration = ApexPsiUtil
                .getParentOfType(element, ApexInvokableDeclaration.class,
                        false);

        if (invokableDeclaration != null) {
            final String returnType = invokableDeclaration.getReturnType();
            // StringUtil.isNotEmpty rejects both null and empty text, so a blank return type falls
            // through to the null result instead of inserting nothing.
            if (StringUtil.isNotEmpty(returnType)) {
                return new TextResult(returnType);
            }
        }

        // Null covers both a caret outside any invokable declaration and a blank return type.
        return null;
    }

}
