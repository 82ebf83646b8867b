/*
 * Plugs Apex into IntelliJ's safe delete, using the generic usage search with Apex-specific
 * filtering. handlesElement claims any element while the product is enabled. findUsages then
 * collects usages for the element that getElementsToSearch returns. No extra elements, conflicts
 * or usage preprocessing are added. The comment and text-occurrence switches read and write the
 * shared RefactoringSettings, so they apply to every element rather than the one passed.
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

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSafeDeleteProcessor implements SafeDeleteProcessorDelegate {
    /**
     * Claims every element, whatever its language, when isProductEnabled() returns true.
     */
    @Override
    public boolean handlesElement(PsiElement element) {
        final boolean productEnabled = LicenseValidator.isProductEnabled();
        return productEnabled;
    }

    @Nullable
    @Override
    public NonCodeUsageSearchInfo findUsages(@NotNull final PsiElement element, @NotNull final PsiElement[] allElementsToDelete, @NotNull final List<UsageInfo> result) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }

        // The generic search appends into result. The filter then drops any usage whose element
        // ApexLanguage.isUninterestingUsage flags, so that usage is not reported.
        SafeDeleteProcessor.findGenericElementUsages(element, result, allElementsToDelete);
        result.removeIf(usageInfo -> ApexLanguage.isUninterestingUsage(usageInfo.getElement()));

        // The default inside-deleted condition marks usages located within any of
        // allElementsToDelete. References among elements deleted together are therefore told apart
        // from outside ones.
        return new NonCodeUsageSearchInfo(SafeDeleteProcessor.getDefaultInsideDeletedCondition(allElementsToDelete), element);
    }

    @Nullable
    @Override
    public Collection<? extends PsiElement> getElementsToSearch(@NotNull final PsiElement element, @NotNull final Collection<PsiElement> allElementsToDelete) {
        final boolean productEnabled = LicenseValidator.isProductEnabled();
        if (productEnabled) {
            // Only the element itself is searched, and no related elements are added.
            return Collections.singleton(element);
        }

        return null;
    }

    @Nullable
    @Override
    public Collection<PsiElement> getAdditionalElementsToDelete(@NotNull final PsiElement element, @NotNull final Collection<PsiElement> allElementsToDelete, boolean askUser) {
        return null;
    }

    @Nullable
    @Override
    public Collection<String> findConflicts(@NotNull final PsiElement element, @NotNull final PsiElement[] allElementsToDelete) {
        // Reports no conflicts of its own.
        return Collections.emptyList();
    }

    @Nullable
    @Override
    public UsageInfo[] preprocessUsages(final Project project, final UsageInfo[] usages) {
        return usages;
    }

    @Override
    public void prepareForDeletion(final PsiElement element) {

    }

    @Override
    public boolean isToSearchInComments(final PsiElement element) {
        return RefactoringSettings.getInstance().SAFE_DELETE_SEARCH_IN_COMMENTS;
    }

    @Override
    public void setToSearchInComments(final PsiElement element, final boolean enabled) {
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
