/*
 * Macro that returns the name of the Apex type enclosing the caret. It uses getName by default, or
 * getFullName when its single argument is true, and returns null outside any type or when the name
 * is empty.
 */
package com.raldevo.intellij.livetemplate;

import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class ApexClassNameMacro extends AbstractApexMacro {

    @NotNull
    @Override
    protected String getMacroName() {
        return "className";
    }

    @Override
    public String getPresentableName() {
        return getName() + "([qualified])";
    }

    @Override
    public Result calculateResult(@NotNull Expression[] params, ExpressionContext context) {
        boolean qualified = false;

        // The argument is read only when exactly one is passed. Boolean.valueOf accepts true in
        // any letter case, so TRUE selects the full name, while yes, a non-text result or no
        // argument keeps the short name.
        if (params.length == 1) {
            Result result = params[0].calculateResult(context);
            if (result instanceof TextResult) {
                TextResult textResult = (TextResult) result;
                String qualifiedTextResult = textResult.getText();
                qualified = Boolean.valueOf(qualifiedTextResult);
            }
        }

        PsiElement element = getCurrentElement(context);
        ApexTypeDeclaration typeDeclaration = ApexPsiUtil.getParentOfType(element, ApexTypeDeclaration.class, false);

        if (typeDeclaration != null) {
            String typeName = qualified ? typeDeclaration.getFullName() : typeDeclaration.getName();
            if (StringUtil.isNotEmpty(typeName)) {
                return new TextResult(typeName);
            }
        }
        return null;
    }
}
