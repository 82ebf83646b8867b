// Stand-in for the IntelliJ Platform: a language's refactoring handlers.
package com.intellij.lang.refactoring;

import com.intellij.refactoring.changeSignature.ChangeSignatureHandler;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.RefactoringActionHandler;

public abstract class RefactoringSupportProvider {
    public boolean isMemberInplaceRenameAvailable(@NotNull PsiElement element, @Nullable PsiElement context) { return false; }

    public boolean isSafeDeleteAvailable(@NotNull PsiElement element) { return false; }

    public @Nullable RefactoringActionHandler getIntroduceVariableHandler() { return null; }

    public @Nullable RefactoringActionHandler getIntroduceConstantHandler() { return null; }

    public @Nullable RefactoringActionHandler getExtractMethodHandler() { return null; }

    public @Nullable ChangeSignatureHandler getChangeSignatureHandler() { return null; }
}
