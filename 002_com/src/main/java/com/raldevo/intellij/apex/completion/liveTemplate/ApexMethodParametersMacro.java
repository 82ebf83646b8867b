/*
 * Supplies the methodParameters live template macro, which lists the parameter names of the
 * invokable declaration enclosing the template position.
 */
package com.raldevo.intellij.apex.completion.liveTemplate;

import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.ListResult;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexMethodParametersMacro extends AbstractApexMacro {
    @NotNull
    @Override
    protected String getMacroName() {
        return "methodParameters";
    }

    @NotNull
    @Override
    public String getDefaultValue() {
        return "a";
    }

    /**
     * Outside any invokable declaration this returns null, but a method with no parameters yields
     * an empty ListResult rather than null.
     */
    @Override
    public Result calculateResult(@NotNull Expression[] params, ExpressionContext context) {
        // Find the enclosing method if any.
        ApexInvokableDeclaration method = IcPsiUtil.getParentOfType(getCurrentElement(context), ApexInvokableDeclaration.class, false);
        if (method != null) {
            // Build a list of all parameter names.
            List<Result> parameters = new ArrayList<>();
            // Names are added in the order getParameters returns them, one TextResult each; for a
            // method taking (String a, Integer b) the list is a, b.
            for (ApexFormalParameter parameter : method.getParameters()) {
                parameters.add(new TextResult(parameter.getName()));
            }
            return new ListResult(parameters);
        }
        // Give up if we're not inside a method.
        return null;
    }
}
