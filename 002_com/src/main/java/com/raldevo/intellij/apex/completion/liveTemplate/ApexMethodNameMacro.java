/*
 * Supplies the methodName live template macro, which yields the name of the invokable declaration
 * enclosing the template position.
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

public class ApexMethodNameMacro extends AbstractApexMacro {
    @NotNull
    @Override
    protected String getMacroName() {
        return "methodName";
    }

    @NotNull
    @Override
    public String getDefaultValue() {
        return "a";
    }

    /**
     * Walks up from the current element to the nearest enclosing invokable declaration; no such
     * declaration, or a null or empty name, makes the macro return null.
     */
    @Override
    public Result calculateResult(@NotNull Expression[] params, ExpressionContext context) {
        // Find the method's name if any.
        ApexInvokableDeclaration method = IcPsiUtil.getParentOfType(getCurrentElement(context), ApexInvokableDeclaration.class, false);
        if (method != null) {
            String name = method.getName();
            if (StringUtil.isNotEmpty(name)) {
                return new TextResult(name);
            }
        }
        // Give up.
        return null;
    }
}
