// Stand-in for the IntelliJ Platform: an expression selector with an extra filter.
package com.intellij.codeInsight.template.postfix.templates;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * getExpressions keeps the unfiltered expressions that the optional extra condition accepts, or
 * all of them when it is null, and hasExpression is true when any remain.
 */
public abstract class PostfixTemplateExpressionSelectorBase implements PostfixTemplateExpressionSelector {
    protected final @Nullable Condition<? super PsiElement> myAdditionalCondition;

    protected PostfixTemplateExpressionSelectorBase(@Nullable Condition<? super PsiElement> condition) { myAdditionalCondition = condition; }

    protected abstract List<PsiElement> getNonFilteredExpressions(@NotNull PsiElement context, @NotNull Document document, int offset);

    @Override
    public boolean hasExpression(@NotNull PsiElement context, @NotNull Document copyDocument, int newOffset) {
        return !getExpressions(context, copyDocument, newOffset).isEmpty();
    }

    @Override
    public @NotNull List<PsiElement> getExpressions(@NotNull PsiElement context, @NotNull Document document, int offset) {
        List<PsiElement> result = new ArrayList<>();
        for (PsiElement e : getNonFilteredExpressions(context, document, offset)) {
            if (myAdditionalCondition == null || myAdditionalCondition.value(e)) result.add(e);
        }
        return result;
    }
}
