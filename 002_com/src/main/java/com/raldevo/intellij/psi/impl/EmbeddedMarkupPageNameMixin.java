/*
 * Resolves a page name in embedded markup to the page files it names. doGetReferences turns the
 * text into a namespace-relative name, adds the ".page" extension and looks that file name up
 * case-insensitively within this element's search scope. It keeps each candidate that is a
 * VisualforcePageFile whose namespace and metadata name match the original text. All kept files go
 * into one reference over the whole element; no candidates or no matches give an empty list.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filetype.VisualforcePageFile;
import com.raldevo.intellij.index.CaseInsensitiveFilenameIndex;
import com.raldevo.intellij.psi.EmbeddedMarkupPageName;
import com.raldevo.intellij.psi.reference.EmbeddedMarkupFileReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class EmbeddedMarkupPageNameMixin extends PsiReferenceCacheHolderImpl implements EmbeddedMarkupPageName {
    public EmbeddedMarkupPageNameMixin(@NotNull ASTNode pageName) {
        super(pageName);
    }

    @Override
    protected Collection<? extends PsiReference> doGetReferences() {
        List<PsiReference> references = new LinkedList<>();
        Project project = getProject();
        String pageName = getText();
        // Only the file-name lookup uses the relative form; the unchanged pageName is still used
        // for the match check on each candidate.
        String namespaceRelativePageName = ApexLanguage.toNamespaceRelativeName(project, pageName);
        // For example, a relative name of Home gives Home.page as the index key.
        String pageFileName = namespaceRelativePageName + ".page";
        GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(this);

        PsiFile[] pageFileCandidates = CaseInsensitiveFilenameIndex.INSTANCE.getFilesByName(project, pageFileName,
                searchScope);

        // A null array and an empty array both leave the result empty.
        if (pageFileCandidates != null && pageFileCandidates.length > 0) {
            List<VisualforcePageFile> pageFiles = new LinkedList<>();

            for (PsiFile pageFileCandidate : pageFileCandidates) {
                // Files of other kinds that happen to share the name are skipped.
                if (pageFileCandidate instanceof VisualforcePageFile) {
                    VisualforcePageFile pageFile = (VisualforcePageFile)pageFileCandidate;
                    String pageNamespace = ApexLanguage.getNamespace(pageFile);
                    String pageNameCandidate = RaldeVoMetadataUtil.getMetadataName(pageFile);

                    if (ApexLanguage.isReferenceToMetadata(pageNamespace, pageNameCandidate, pageName, this)) {
                        pageFiles.add(pageFile);
                    }
                }
            }

            if (!ContainerUtil.isEmpty(pageFiles)) {
                TextRange textRange = new TextRange(0, getTextLength());
                // One reference carries every matching file, so several same-named pages in scope
                // resolve together rather than as separate references.
                references.add(new EmbeddedMarkupFileReference(this, textRange, pageFiles));
            }
        }

        return references;
    }
}
