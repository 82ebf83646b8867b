// Stand-in for the IntelliJ Platform: a language's provider of the type of the expression at the caret (Ctrl+Shift+P).
package com.intellij.lang;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public abstract class ExpressionTypeProvider<T extends PsiElement> {
    public abstract @NotNull String getInformationHint(@NotNull T element);

    public abstract @NotNull String getErrorHint();

    public abstract @NotNull List<T> getExpressionsAt(@NotNull PsiElement elementAt);
}
