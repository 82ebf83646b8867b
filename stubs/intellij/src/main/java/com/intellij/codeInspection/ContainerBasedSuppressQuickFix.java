// Stand-in for the IntelliJ Platform: a suppress fix that annotates an enclosing container.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ContainerBasedSuppressQuickFix extends SuppressQuickFix {
    @Nullable PsiElement getContainer(@Nullable PsiElement context);
}
