/*
 * Fills a template variable with the name of the invokable declaration that encloses the caret.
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

public class ApexMethodNameMacro extends AbstractApexMacro {

    @Override
    protected @NotNull String getMacroName() {
        return "methodName";
    }

    @NotNull
    public String getDefaultValue() {
        return "a";
    }

    @Override
    public Result calculateResult(@NotNull final Expression[] params, ExpressionContext context) {
        String text = null;

        final PsiElement element = getCurrentElement(context);
        // Outside any invokable declaration, or when its name is null or empty, text stays null
        // and the macro gives no result.
        final ApexInvokableDeclaration invokableDeclaration = ApexPsiUtil.getParentOfType(element, ApexInvokableDeclaration.class, false);
        if (invokableDeclaration != null) {
            String methodName = invokableDeclaration.getName();
            if (StringUtil.isNotEmpty(methodName)) {
                text = methodName;
            }
        }

        return (text != null) ? new TextResult(text) : null;
    }
}
