/*
 * Resolves a page name in embedded markup to the page files it may refer to. doGetReferences turns
 * the text into a namespace-relative file name with a .page suffix and looks it up within this
 * element's search scope. It keeps only page files whose namespace and metadata name match the
 * text, and returns them all as targets of one file reference spanning the whole element.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.common.index.CaseInsensitiveFilenameIndex;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCacheHolderImpl;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupPageName;
import com.raldevo.intellij.embeddedMarkup.psi.reference.EmbeddedMarkupFileReference;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.visualforce.fileType.VisualforcePageFile;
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

    public EmbeddedMarkupPageNameMixin(@NotNull ASTNode pageName) {super(pageName);}

    @Override
    protected Collection<? extends PsiReference> doGetReferences() {

        final List<PsiReference> references = new LinkedList<PsiReference>();

        final Project project = getProject();
        final String name = getText();
        // For example, if the namespace-relative form of the text is MyPage, the index is queried
        // for MyPage.page.
        final String fileName = NamespaceUtil.toNamespaceRelativeName(project, name) + ".page";
        final GlobalSearchScope scope = IcPsiUtil.getSearchScope(this);
        final PsiFile[] files = CaseInsensitiveFilenameIndex.INSTANCE.getFilesByName(project, fileName, scope);
        // When no files are found, the method returns an empty list, so the element then has no
        // references.
        if (files != null && files.length > 0) {
            final List<PsiFile> pageFiles = new LinkedList<PsiFile>();
            for (PsiFile file : files) {
                if (file instanceof VisualforcePageFile) {
                    final VisualforcePageFile page = (VisualforcePageFile)file;
                    // A filename match alone is not enough: each candidate must also pass the
                    // namespace and metadata name check against the text.
                    if (IcMetadataUtil.isReferenceToMetadata(
                            NamespaceUtil.getNamespace(page), IcMetadataUtil.getMetadataName(page), name, this)) {
                        pageFiles.add(page);
                    }
                }
            }
            if (!ContainerUtil.isEmpty(pageFiles)) {
                final TextRange range = new TextRange(0, getTextLength());
                references.add(new EmbeddedMarkupFileReference(this, range, pageFiles));
            }
        }
        return references;
    }
}
