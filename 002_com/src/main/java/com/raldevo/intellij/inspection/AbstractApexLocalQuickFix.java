/*
 * Holds the target PSI element through a smart pointer, so quick-fix subclasses can reach it after
 * the file has been edited and reparsed; getElement returns null once the element no longer
 * exists.
 */
package com.raldevo.intellij.inspection;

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

    @Nullable
    protected T getElement() {
        return elementPtr.getElement();
    }
}
