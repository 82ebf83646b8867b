// Stand-in for the IntelliJ Platform: a postfix template that applies to a selected expression.
package com.intellij.codeInsight.template.postfix.templates;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * expand always takes the first expression the selector gives, where the platform lets the user
 * choose among several; with none it does nothing.
 */
public abstract class PostfixTemplateWithExpressionSelector extends PostfixTemplate {
    private final PostfixTemplateExpressionSelector selector;

    protected PostfixTemplateWithExpressionSelector(@Nullable String id, @NotNull String name, @NotNull String example,
                                                    @NotNull PostfixTemplateExpressionSelector selector, @Nullable PostfixTemplateProvider provider) {
        super(id, name, example, provider);
        this.selector = selector;
    }

    @Override
    public boolean isApplicable(@NotNull PsiElement context, @NotNull Document copyDocument, int newOffset) {
        return selector.hasExpression(context, copyDocument, newOffset);
    }

    @Override
    public final void expand(@NotNull PsiElement context, @NotNull Editor editor) {
        List<PsiElement> expressions = selector.getExpressions(context, editor.getDocument(), editor.getCaretModel().getOffset());
        if (!expressions.isEmpty()) expandForChooseExpression(expressions.get(0), editor);
    }

    protected abstract void expandForChooseExpression(@NotNull PsiElement expression, @NotNull Editor editor);
}
