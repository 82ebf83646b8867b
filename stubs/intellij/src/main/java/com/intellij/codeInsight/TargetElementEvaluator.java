// Stand-in for the IntelliJ Platform: finds the element a reference or name points at.
package com.intellij.codeInsight;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TargetElementEvaluator {
    boolean includeSelfInGotoImplementation(@NotNull PsiElement element);

    @Nullable PsiElement getElementByReference(@NotNull PsiReference ref, int flags);
}
