/*
 * Supplies the methodReturnType live template macro, which yields the return type text of the
 * invokable declaration enclosing the template position.
 */
package com.raldevo.intellij.apex.completion.liveTemplate;

import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

public class ApexMethodReturnTypeMacro extends AbstractApexMacro {
    @NotNull
    @Override
    protected String getMacroName() {
        return "methodReturnType";
    }

    @NotNull
    @Override
    public String getDefaultValue() {
        return "a";
    }

    /**
     * Returns null when no invokable declaration encloses the position or when its return type
     * string is null or empty; otherwise that text is used as it stands.
     */
    @Override
    public Result calculateResult(@NotNull Expression[] params, ExpressionContext context) {
        // Find the method's return type if any.
        ApexInvokableDeclaration method = IcPsiUtil.getParentOfType(getCurrentElement(context), ApexInvokableDeclaration.class, false);
        if (method != null) {
            String name = method.getReturnType();
            if (StringUtil.isNotEmpty(name)) {
                return new TextResult(name);
            }
        }
        // Give up.
        return null;
    }
}
