// Stand-in for the IntelliJ Platform: a fix that suppresses an inspection at a place.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public interface SuppressQuickFix extends LocalQuickFix {
    SuppressQuickFix[] EMPTY_ARRAY = new SuppressQuickFix[0];

    boolean isAvailable(@NotNull Project project, @NotNull PsiElement context);

    default boolean isSuppressAll() { return false; }
}
