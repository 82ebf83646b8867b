// Stand-in for the IntelliJ Platform: is told when a refactored element moves or is renamed.
package com.intellij.refactoring.listeners;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public interface RefactoringElementListener {
    RefactoringElementListener DEAF = new RefactoringElementListener() {
        @Override
        public void elementMoved(@NotNull PsiElement newElement) {}

        @Override
        public void elementRenamed(@NotNull PsiElement newElement) {}
    };

    void elementMoved(@NotNull PsiElement newElement);

    void elementRenamed(@NotNull PsiElement newElement);
}
