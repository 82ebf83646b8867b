/*
 * Inserts the namespace of the code at the caret, as found by ApexLanguage.getNamespace for the
 * current element.
 */
package com.raldevo.intellij.livetemplate;

import com.raldevo.intellij.ApexLanguage;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * 
 * A template macro that enables auto-completion of Apex class namespaces.
 *
 */
public class ApexCurrentNamespaceMacro extends AbstractApexMacro {

    @NotNull
    @Override
    protected String getMacroName() {
        return "currentNamespace";
    }

    public Result calculateResult(@NotNull final Expression[] params, final ExpressionContext context) {
        if (params == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "params", "com/raldevo/intellij/livetemplate/ApexCurrentNamespaceMacro", "calculateResult")
            );
        }
        // Falls back to the element at the template's original start offset when the live document
        // yields none.
        final PsiElement currentElement = this.getCurrentElement(context);
        final String currentNamespace;
        // A missing namespace becomes an empty string rather than null, so the macro always
        // returns a text result, even outside namespaced code.
        return new TextResult((currentNamespace = ApexLanguage.getNamespace(currentElement)) != null? currentNamespace:"");
    }
}
