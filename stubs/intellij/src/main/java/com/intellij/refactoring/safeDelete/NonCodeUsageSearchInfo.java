// Stand-in for the IntelliJ Platform: where safe delete looks for non-code usages.
package com.intellij.refactoring.safeDelete;

import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class NonCodeUsageSearchInfo {
    private final Condition<PsiElement> insideDeletedCondition;
    private final PsiElement elementToSearch;

    public NonCodeUsageSearchInfo(@NotNull Condition<PsiElement> insideDeletedCondition, @NotNull PsiElement elementToSearch) {
        this.insideDeletedCondition = insideDeletedCondition;
        this.elementToSearch = elementToSearch;
    }

    public @NotNull Condition<PsiElement> getInsideDeletedCondition() { return insideDeletedCondition; }

    public @NotNull PsiElement getElementToSearch() { return elementToSearch; }
}
