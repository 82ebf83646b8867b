// Stand-in for the IntelliJ Platform: a target element evaluator that can adjust the element at the caret.
package com.intellij.codeInsight;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TargetElementEvaluatorEx2 implements TargetElementEvaluator {
    public @Nullable PsiElement adjustReferenceOrReferencedElement(@NotNull PsiFile file, @NotNull Editor editor, int offset, int flags,
                                                                  @Nullable PsiElement refElement) {
        return refElement;
    }

    public @Nullable PsiElement getNamedElement(@NotNull PsiElement element) { return null; }

    @Override
    public boolean includeSelfInGotoImplementation(@NotNull PsiElement element) { return true; }

    @Override
    public @Nullable PsiElement getElementByReference(@NotNull PsiReference ref, int flags) { return null; }
}
