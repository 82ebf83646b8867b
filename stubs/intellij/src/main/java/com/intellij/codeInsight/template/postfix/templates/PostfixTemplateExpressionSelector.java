// Stand-in for the IntelliJ Platform: picks the expressions a postfix template can apply to.
package com.intellij.codeInsight.template.postfix.templates;

import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface PostfixTemplateExpressionSelector {
    boolean hasExpression(@NotNull PsiElement context, @NotNull Document copyDocument, int newOffset);

    @NotNull List<PsiElement> getExpressions(@NotNull PsiElement context, @NotNull Document document, int offset);
}
