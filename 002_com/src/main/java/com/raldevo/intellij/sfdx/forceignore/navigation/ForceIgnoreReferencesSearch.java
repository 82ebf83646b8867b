/*
 * Finds references to a file or directory that come from entries of the owning module's
 * force-ignore file, so usage searches can list the ignore lines that point at it. The query runs
 * only when force-ignore support is enabled. It resolves the force-ignore file for the module of
 * the searched element and walks that file's ignore entries. Each matching reference is passed to
 * the caller's processor.
 */
package com.raldevo.intellij.sfdx.forceignore.navigation;

import com.raldevo.intellij.common.psi.reference.PsiElementReference;
import com.raldevo.intellij.sfdx.forceignore.ForceIgnoreUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.QueryExecutorBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vcs.changes.ignore.psi.IgnoreEntry;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Processor;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ForceIgnoreReferencesSearch extends QueryExecutorBase<PsiReference, ReferencesSearch.SearchParameters> {

    @Override
    public void processQuery(@NotNull ReferencesSearch.SearchParameters searchParameters, @NotNull Processor<? super PsiReference> processor) {
        // Returning early here reports nothing and leaves the search to other executors.
        if (!ForceIgnoreUtil.isEnabled()) return;
        // The PSI reads below need read access, and wrapping them lets this run from background
        // search threads.
        ApplicationManager.getApplication().runReadAction((Runnable) () -> {
            Project project = searchParameters.getProject();
            PsiElement elementToSearch = searchParameters.getElementToSearch();
            // An element that is not a file or directory becomes null here rather than ending the
            // search.
            PsiFileSystemItem psiFileSystemItem = elementToSearch instanceof PsiFileSystemItem
                    ? ((PsiFileSystemItem) elementToSearch) : null;
            PsiFileSystemItem forceIgnoreFile = IcFileUtil.findFileSystemItem(project, ForceIgnoreUtil.getForceIgnoreFile(IcPsiUtil.findModuleForPsiElement(psiFileSystemItem)));
            // Only direct children of the ignore file are scanned, and a missing force-ignore file
            // gives an empty list and no results.
            List<IgnoreEntry> entries = forceIgnoreFile != null ? PsiTreeUtil.getChildrenOfTypeAsList(forceIgnoreFile, IgnoreEntry.class) : Collections.emptyList();
            for (IgnoreEntry entry : entries) {
                PsiReference[] references = entry.getReferences();
                for (PsiReference ref : references) {
                    // Only this plugin's element references are reported, so other reference kinds
                    // on an entry are skipped even if they resolve to the same item.
                    if (ref instanceof PsiElementReference && ref.isReferenceTo(psiFileSystemItem)) {
                        processor.process(ref);
                    }
                }
            }
        });
    }
}
