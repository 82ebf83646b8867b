// Stand-in for the IntelliJ Platform: a language's Change Signature action handler.
package com.intellij.refactoring.changeSignature;

import com.intellij.psi.PsiElement;
import com.intellij.refactoring.RefactoringActionHandler;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ChangeSignatureHandler extends RefactoringActionHandler {
    @Nullable PsiElement findTargetMember(@NotNull PsiElement element);

    default @Nullable PsiElement findTargetMember(@NotNull com.intellij.psi.PsiFile file, @NotNull com.intellij.openapi.editor.Editor editor) {
        PsiElement element = file.findElementAt(editor.getCaretModel().getOffset());
        return element != null ? findTargetMember(element) : null;
    }

    @Nullable String getTargetNotFoundMessage();
}
