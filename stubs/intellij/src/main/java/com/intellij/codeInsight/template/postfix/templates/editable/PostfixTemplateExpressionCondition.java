// Stand-in for the IntelliJ Platform: a condition on the expression an editable postfix template applies to.
package com.intellij.codeInsight.template.postfix.templates.editable;

import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public interface PostfixTemplateExpressionCondition<T extends PsiElement> extends Condition<T> {
    @NotNull String getPresentableName();

    @NotNull String getId();

    @Override
    boolean value(@NotNull T element);
}
