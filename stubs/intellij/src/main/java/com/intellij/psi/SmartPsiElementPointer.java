// Stand-in for the IntelliJ Platform: a pointer to a PSI element that survives reparses.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface SmartPsiElementPointer<E extends PsiElement> {
    @Nullable E getElement();
}
