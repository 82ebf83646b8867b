// Stand-in for the IntelliJ Platform: the safe delete refactoring.
package com.intellij.refactoring.safeDelete;

import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.usageView.UsageInfo;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * Unlike the IntelliJ Platform, this stub has no usage search or deletion of its own and offers
 * only these two static helpers.
 */
public final class SafeDeleteProcessor {
    private SafeDeleteProcessor() {}

    public static @NotNull Condition<PsiElement> getDefaultInsideDeletedCondition(PsiElement @NotNull [] elements) {
        return usage -> {
            for (PsiElement element : elements) {
                if (element.getContainingFile() == usage.getContainingFile() && element.getTextRange().contains(usage.getTextRange())) return true;
            }
            return false;
        };
    }

    /**
     * Ignores allElementsToDelete and keeps every reference, where the platform skips references
     * lying inside the elements being deleted.
     */
    public static void findGenericElementUsages(@NotNull PsiElement element, @NotNull List<? super UsageInfo> usages, PsiElement @NotNull [] allElementsToDelete) {
        for (PsiReference reference : ReferencesSearch.search(element).findAll()) usages.add(new UsageInfo(reference));
    }
}
