// Stand-in for the IntelliJ Platform: a language's part of the safe delete refactoring.
package com.intellij.refactoring.safeDelete;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.usageView.UsageInfo;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.List;

public interface SafeDeleteProcessorDelegate {
    boolean handlesElement(PsiElement element);

    @Nullable NonCodeUsageSearchInfo findUsages(@NotNull PsiElement element, PsiElement @NotNull [] allElementsToDelete, @NotNull List<? super UsageInfo> result);

    @Nullable Collection<? extends PsiElement> getElementsToSearch(@NotNull PsiElement element, @NotNull Collection<? extends PsiElement> allElementsToDelete);

    @Nullable Collection<PsiElement> getAdditionalElementsToDelete(@NotNull PsiElement element, @NotNull Collection<? extends PsiElement> allElementsToDelete, boolean askUser);

    @Nullable Collection<String> findConflicts(@NotNull PsiElement element, PsiElement @NotNull [] allElementsToDelete);

    UsageInfo @Nullable [] preprocessUsages(@NotNull Project project, UsageInfo @NotNull [] usages);

    void prepareForDeletion(@NotNull PsiElement element);

    boolean isToSearchInComments(PsiElement element);

    void setToSearchInComments(PsiElement element, boolean enabled);

    boolean isToSearchForTextOccurrences(PsiElement element);

    void setToSearchForTextOccurrences(PsiElement element, boolean enabled);
}
