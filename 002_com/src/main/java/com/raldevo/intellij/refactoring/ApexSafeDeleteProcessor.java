/*
 * Handles safe delete for any element while LicenseValidator reports the product enabled. Only the
 * element itself is searched. Generic usages are collected, and those ApexLanguage marks as
 * uninteresting are then dropped. No conflicts and no extra elements are reported. The comment and
 * text-occurrence flags are read from and written to the global RefactoringSettings, so changing
 * either one for an element changes it for all later safe deletes.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.license.LicenseValidator;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.RefactoringSettings;
import com.intellij.refactoring.safeDelete.NonCodeUsageSearchInfo;
import com.intellij.refactoring.safeDelete.SafeDeleteProcessor;
import com.intellij.refactoring.safeDelete.SafeDeleteProcessorDelegate;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.IncorrectOperationException;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSafeDeleteProcessor implements SafeDeleteProcessorDelegate {
    public ApexSafeDeleteProcessor() {
    }

    @Override
    public boolean handlesElement(final PsiElement element) {
        // The element is not inspected, so while the product is enabled every element offered is
        // claimed by this delegate.
        return LicenseValidator.isProductEnabled();
    }

    @Nullable
    @Override
    public Collection<? extends PsiElement> getElementsToSearch(@NotNull final PsiElement element, @NotNull final Collection<PsiElement> allElementsToDelete) {
        // A singleton means only the element itself is searched, not the related elements in
        // allElementsToDelete.
        return LicenseValidator.isProductEnabled() ? Collections.singleton(element) : null;
    }

    @Nullable
    @Override
    public NonCodeUsageSearchInfo findUsages(@NotNull final PsiElement element, @NotNull final PsiElement[] allElementsToDelete, @NotNull final List<UsageInfo> result) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }
        else {
            SafeDeleteProcessor.findGenericElementUsages(element, result, allElementsToDelete);
            // The filter runs after the generic search, so the dropped usages never reach the
            // safe-delete result.
            result.removeIf(usageInfo -> ApexLanguage.isUninterestingUsage(usageInfo.getElement()));
            // The default inside-deleted condition is built from every element being deleted, and
            // it is paired with this element for the non-code usage search.
            return new NonCodeUsageSearchInfo(SafeDeleteProcessor.getDefaultInsideDeletedCondition(allElementsToDelete), element);
        }
    }

    @Nullable
    @Override
    public Collection<PsiElement> getAdditionalElementsToDelete(@NotNull final PsiElement element, @NotNull final Collection<PsiElement> allElementsToDelete, final boolean askUser) {
        // Null adds nothing beyond what the user selected.
        return null;
    }

    @Nullable
    @Override
    public Collection<String> findConflicts(@NotNull final PsiElement element, @NotNull final PsiElement[] allElementsToDelete) {
        // An empty list reports no conflicts, so the deletion is judged on the usages found alone.
        return Collections.emptyList();
    }

    @Nullable
    @Override
    public UsageInfo[] preprocessUsages(final Project project, final UsageInfo[] usages) {
        // The usages pass through unchanged.
        return usages;
    }

    @Override
    public void prepareForDeletion(final PsiElement element) throws IncorrectOperationException {
    }

    @Override
    public boolean isToSearchInComments(final PsiElement element) {
        // The element is ignored. The answer is the global setting shared by every safe delete.
        return RefactoringSettings.getInstance().SAFE_DELETE_SEARCH_IN_COMMENTS;
    }

    @Override
    public void setToSearchInComments(final PsiElement element, final boolean enabled) {
        // Writing the shared setting affects later safe deletes of any element.
        RefactoringSettings.getInstance().SAFE_DELETE_SEARCH_IN_COMMENTS = enabled;
    }

    @Override
    public boolean isToSearchForTextOccurrences(final PsiElement element) {
        return RefactoringSettings.getInstance().SAFE_DELETE_SEARCH_IN_NON_JAVA;
    }

    @Override
    public void setToSearchForTextOccurrences(final PsiElement element, final boolean enabled) {
        RefactoringSettings.getInstance().SAFE_DELETE_SEARCH_IN_NON_JAVA = enabled;
    }
}
