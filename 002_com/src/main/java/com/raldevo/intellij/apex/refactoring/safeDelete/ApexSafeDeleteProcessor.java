/*
 * Connects Apex to the IDE's safe delete refactoring, with every entry point gated by the product
 * license check. Usage search uses the platform's generic element search, and then removes results
 * that are not UsageInfo or that ApexUtil rates as uninteresting. No extra elements, conflicts or
 * usage rewrites are added. The comment and text search options read and write the global
 * refactoring settings, so they are shared with other languages' safe delete.
 */
package com.raldevo.intellij.apex.refactoring.safeDelete;

import com.raldevo.intellij.apex.util.ApexUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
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

    @Override
    public boolean handlesElement(final PsiElement element) {
        // The element's type and language are not checked, so while the product is enabled this
        // delegate claims every element it is asked about.
        return LicenseValidator.isProductEnabled();
    }

    @Nullable
    @Override
    public NonCodeUsageSearchInfo findUsages(@NotNull final PsiElement element,
            @NotNull final PsiElement[] allElementsToDelete,
            @NotNull final List<? super UsageInfo> result) {

        // When disabled, no usages are added and no non-code search info is returned.
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }

        SafeDeleteProcessor.findGenericElementUsages(element, result, allElementsToDelete);

        // The result list is typed as a supertype of UsageInfo, so it may hold other objects;
        // those are removed along with usages whose element isApexUninteresting says to ignore.
        result.removeIf(
                usageInfo -> !(usageInfo instanceof UsageInfo) || ApexUtil
                        .isUninterestingUsage(((UsageInfo) usageInfo).getElement()));

        // The default condition treats occurrences inside any of the elements being deleted as not
        // blocking the delete.
        return new NonCodeUsageSearchInfo(
                SafeDeleteProcessor.getDefaultInsideDeletedCondition(allElementsToDelete), element);
    }

    @Nullable
    @Override
    public Collection<? extends PsiElement> getElementsToSearch(@NotNull final PsiElement element,
            @NotNull final Collection<? extends PsiElement> allElementsToDelete) {

        // Only the element itself is searched, with no overriding or related members; null when
        // the product is disabled.
        return LicenseValidator.isProductEnabled() ? Collections.singleton(element) : null;
    }

    @Nullable
    @Override
    public Collection<PsiElement> getAdditionalElementsToDelete(
            @NotNull final PsiElement element,
            @NotNull final Collection<? extends PsiElement> allElementsToDelete,
            final boolean askUser) {

        // Deleting an element never adds further elements to the delete set.
        return null;
    }

    @Nullable
    @Override
    public Collection<String> findConflicts(
            @NotNull final PsiElement element,
            @NotNull final PsiElement[] allElementsToDelete) {

        // An empty list, rather than null, reports that the delete has no conflicts.
        return Collections.emptyList();
    }

    @Nullable
    @Override
    public UsageInfo[] preprocessUsages(Project project,
            UsageInfo[] usages) {
        return usages;
    }

    @Override
    public void prepareForDeletion(PsiElement element) {
    }

    @Override
    public boolean isToSearchInComments(PsiElement element) {
        // This is the global setting shared by all safe delete runs, not a value stored for this
        // element.
        return RefactoringSettings.getInstance().SAFE_DELETE_SEARCH_IN_COMMENTS;
    }

    @Override
    public void setToSearchInComments(PsiElement element, boolean enabled) {
        RefactoringSettings.getInstance().SAFE_DELETE_SEARCH_IN_COMMENTS = enabled;
    }

    @Override
    public boolean isToSearchForTextOccurrences(PsiElement element) {
        return RefactoringSettings.getInstance().SAFE_DELETE_SEARCH_IN_NON_JAVA;
    }

    @Override
    public void setToSearchForTextOccurrences(PsiElement element, boolean enabled) {
        RefactoringSettings.getInstance().SAFE_DELETE_SEARCH_IN_NON_JAVA = enabled;
    }
}
