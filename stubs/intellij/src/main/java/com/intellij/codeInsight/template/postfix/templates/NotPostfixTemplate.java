// Stand-in for the IntelliJ Platform: the .not postfix template: negates a boolean expression.
package com.intellij.codeInsight.template.postfix.templates;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/**
 * Replaces the selected expression with psiInfo's negated form.
 */
public class NotPostfixTemplate extends PostfixTemplateWithExpressionSelector {
    private final PostfixTemplatePsiInfo psiInfo;

    public NotPostfixTemplate(@NotNull PostfixTemplatePsiInfo info, @NotNull PostfixTemplateExpressionSelector selector) {
        super(null, "not", "!expr", selector, null);
        psiInfo = info;
    }

    @Override
    protected void expandForChooseExpression(@NotNull PsiElement expression, @NotNull Editor editor) {
        expression.replace(psiInfo.getNegatedExpression(expression));
    }
}
