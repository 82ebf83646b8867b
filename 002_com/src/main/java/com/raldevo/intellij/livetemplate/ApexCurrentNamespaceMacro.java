/*
 * Macro that returns the namespace of the code at the caret as text. It uses an empty string when
 * ApexLanguage reports no namespace, so it always returns a TextResult rather than null.
 */
package com.raldevo.intellij.livetemplate;

import com.raldevo.intellij.ApexLanguage;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class ApexCurrentNamespaceMacro extends AbstractApexMacro {

    @NotNull
    @Override
    protected String getMacroName() {
        return "currentNamespace";
    }

    @Override
    public Result calculateResult(@NotNull Expression[] params, ExpressionContext context) {
        final PsiElement element = getCurrentElement(context);
        String namespace = ApexLanguage.getNamespace(element);
        if (namespace == null) {
            namespace = "";
        }

        return new TextResult(namespace);
    }
}
