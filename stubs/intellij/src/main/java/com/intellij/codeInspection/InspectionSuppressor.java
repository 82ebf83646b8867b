// Stand-in for the IntelliJ Platform: decides whether an inspection is suppressed at a place.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public interface InspectionSuppressor {
    boolean isSuppressedFor(@NotNull PsiElement element, @NotNull String toolId);

    SuppressQuickFix @NotNull [] getSuppressActions(PsiElement element, @NotNull String toolId);
}
