// Stand-in for the IntelliJ Platform: finds the usages of an element to rename and renames it with them.
package com.intellij.refactoring.rename;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.refactoring.listeners.RefactoringElementListener;
import com.intellij.usageView.UsageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class RenameUtil {
    private RenameUtil() {}

    // Only references are found; strings, comments and text occurrences are not searched here.
    public static UsageInfo[] findUsages(PsiElement element, String newName, SearchScope searchScope, boolean searchInStringsAndComments,
                                         boolean searchForTextOccurrences, Map<? extends PsiElement, String> allRenames) {
        List<UsageInfo> usages = new ArrayList<>();
        for (PsiReference reference : ReferencesSearch.search(element, searchScope).findAll()) usages.add(new UsageInfo(reference));
        return usages.toArray(UsageInfo.EMPTY_ARRAY);
    }

    public static void doRename(PsiElement element, String newName, UsageInfo[] usages, Project project, RefactoringElementListener listener) {
        for (UsageInfo usage : usages) {
            if (usage.getReference() != null) usage.getReference().handleElementRename(newName);
        }
        if (element instanceof PsiNamedElement) ((PsiNamedElement) element).setName(newName);
        if (listener != null) listener.elementRenamed(element);
    }
}
