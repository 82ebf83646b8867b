// Stand-in for the IntelliJ Platform: finds the usages of one element.
package com.intellij.find.findUsages;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class FindUsagesHandler {
    /** Returned by a factory to say that usages of the element are not searched at all. */
    public static final FindUsagesHandler NULL_HANDLER = new FindUsagesHandler();

    private final PsiElement psiElement;

    protected FindUsagesHandler(@NotNull PsiElement psiElement) { this.psiElement = psiElement; }

    private FindUsagesHandler() { this.psiElement = null; }

    public final @NotNull PsiElement getPsiElement() { return psiElement; }

    public PsiElement @NotNull [] getPrimaryElements() { return new PsiElement[] {psiElement}; }
}
