// Stand-in for the IntelliJ Platform: the text range shown for an implementation.
package com.intellij.codeInsight.hint;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public interface ImplementationTextSelectioner {
    int getTextStartOffset(@NotNull PsiElement element);

    int getTextEndOffset(@NotNull PsiElement element);
}
