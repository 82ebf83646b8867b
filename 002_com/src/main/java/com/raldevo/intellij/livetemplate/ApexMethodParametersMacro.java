/*
 * Supplies the methodParameters live-template macro by climbing from the caret element to the
 * enclosing Apex invokable declaration and returning the names of its formal parameters as a list
 * result, in the order getParameters yields them.
 */
package com.raldevo.intellij.livetemplate;

import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.ListResult;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexMethodParametersMacro extends AbstractApexMacro {

    @Override
    @NotNull
    protected String getMacroName() {
        return "methodParameters";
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
            final List<Result> result = new ArrayList<>();
            final List<ApexFormalParameter> parameters = invokableDeclaration
                    .getParameters();
            // Each parameter becomes one TextResult holding only its name, so parameters (String
            // s, Integer n) yield the list [s, n]; an invokable without parameters yields an empty
            // ListResult rather than null.
            for (final ApexFormalParameter parameter : parameters) {
                result.add(new TextResult(parameter.getName()));
            }

            return new ListResult(result);
        }

        // Null tells the template engine there is no value when no invokable declaration encloses
        // the caret.
        return null;
    }

}
