// Stand-in for the IntelliJ Platform: the .else postfix template: if (!expr) {}.
package com.intellij.codeInsight.template.postfix.templates;

import com.intellij.lang.surroundWith.Surrounder;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/**
 * Replaces the chosen expression with its negation, then wraps the result using the subclass's
 * Surrounder.
 */
public abstract class ElseExpressionPostfixTemplateBase extends PostfixTemplateWithExpressionSelector {
    private final PostfixTemplatePsiInfo psiInfo;

    protected ElseExpressionPostfixTemplateBase(@NotNull PostfixTemplatePsiInfo psiInfo, @NotNull PostfixTemplateExpressionSelector selector) {
        super(null, "else", "if (!expr)", selector, null);
        this.psiInfo = psiInfo;
    }

    protected abstract @NotNull Surrounder getSurrounder();

    @Override
    protected void expandForChooseExpression(@NotNull PsiElement expression, @NotNull Editor editor) {
        PsiElement negated = expression.replace(psiInfo.getNegatedExpression(expression));
        getSurrounder().surroundElements(expression.getProject(), editor, new PsiElement[] {negated});
    }
}
