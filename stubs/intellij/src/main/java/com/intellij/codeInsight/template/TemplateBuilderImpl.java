// Stand-in for the IntelliJ Platform: builds a live template over a PSI element (variables are not edited live here).
package com.intellij.codeInsight.template;

import com.intellij.psi.PsiElement;

public class TemplateBuilderImpl {
    public TemplateBuilderImpl(PsiElement element) {}

    public void replaceElement(PsiElement element, String varName, Expression expression, boolean alwaysStopAt, boolean skipOnStart) {}
}
