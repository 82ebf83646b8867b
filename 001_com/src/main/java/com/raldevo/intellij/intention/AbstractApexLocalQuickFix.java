/*
 * Keeps the PSI element a quick fix acts on behind a smart pointer, so subclasses fetch it again
 * when the fix runs rather than holding a reference that later edits could invalidate.
 */
package com.raldevo.intellij.intention;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractApexLocalQuickFix<T extends PsiElement> implements LocalQuickFix {

    private final SmartPsiElementPointer<T> elementPtr;

    protected AbstractApexLocalQuickFix(@NotNull T element) {
        this.elementPtr = SmartPointerManager.getInstance(element.getProject()).createSmartPsiElementPointer(element);
    }


    /**
     * Null once the pointed element no longer exists.
     */
    @Nullable
    protected T getElement() {
        return this.elementPtr.getElement();
    }

}
