/*
 * Resolves a content asset name to the asset files it names. doGetReferences converts the text to
 * a namespace-relative name and searches the file name index for that name plus ".asset" within
 * the element's search scope. It keeps only files that the content asset detector accepts and that
 * IcMetadataUtil reports the text refers to. The remaining files are wrapped in one
 * EmbeddedMarkupFileReference.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.common.psi.impl.PsiReferenceCacheHolderImpl;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupContentAssetName;
import com.raldevo.intellij.embeddedMarkup.psi.reference.EmbeddedMarkupFileReference;
import com.raldevo.intellij.metadata.fileType.ContentAssetFileTypeDetector;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class EmbeddedMarkupContentAssetNameMixin extends PsiReferenceCacheHolderImpl implements EmbeddedMarkupContentAssetName {
    public EmbeddedMarkupContentAssetNameMixin(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    protected Collection<? extends PsiReference> doGetReferences() {
        final List<PsiReference> references = new LinkedList<PsiReference>();

        Project project = this.getProject();
        String contentAssetName = this.getText();

        // The false argument makes the file name match ignore case, so if the namespace-relative
        // name is "promo", a file named "Promo.asset" is found too; the checks below narrow these
        // hits.
        Collection<VirtualFile> targetFiles = FilenameIndex.getVirtualFilesByName(project, NamespaceUtil.toNamespaceRelativeName(project, contentAssetName) + ".asset", false, IcPsiUtil.getSearchScope(this));
        if (!ContainerUtil.isEmpty(targetFiles)) {
            List<PsiFile> targetPsiFiles = new LinkedList<PsiFile>();
            for (VirtualFile file : targetFiles) {
                if (ContentAssetFileTypeDetector.isInstance(file)) {
                    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
                    // A file is kept only if it yields a PsiFile and passes the metadata check,
                    // which is given the file's namespace, its metadata name, the written text and
                    // this element.
                    if (psiFile != null && IcMetadataUtil.isReferenceToMetadata(NamespaceUtil.getNamespace(psiFile), IcMetadataUtil.getMetadataName(psiFile), contentAssetName, this)) {
                        targetPsiFiles.add(psiFile);
                    }
                }
            }

            if (!ContainerUtil.isEmpty(targetPsiFiles)) {
                // The single reference spans the whole text and carries every matching file, so
                // several hits give one multi-target reference rather than several references.
                TextRange textRange = new TextRange(0, this.getTextLength());

                references.add(new EmbeddedMarkupFileReference(this, textRange, targetPsiFiles));
            }
        }

        return references;
    }
}
