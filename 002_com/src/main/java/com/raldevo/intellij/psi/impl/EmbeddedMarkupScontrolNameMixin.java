/*
 * Resolves an scontrol name written in markup to the matching ".scontrol" files in the project. It
 * turns the element text into a namespace-relative file name and looks that name up in the
 * filename index within the element's search scope. It then keeps only the candidates whose
 * namespace and metadata name match the written name. All kept files go into a single reference
 * spanning the whole element.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.EmbeddedMarkupScontrolName;
import com.raldevo.intellij.psi.reference.EmbeddedMarkupFileReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class EmbeddedMarkupScontrolNameMixin extends PsiReferenceCacheHolderImpl implements EmbeddedMarkupScontrolName {

    public static final String SCONTROL_EXTENSION = "scontrol";
    /**
     * Built from the extension, so a name "abc" becomes the file name "abc.scontrol".
     */
    public static final String SCONTROL_DOT_EXTENSION = "." + SCONTROL_EXTENSION;

    public EmbeddedMarkupScontrolNameMixin(@NotNull ASTNode scontrolName) {
        super(scontrolName);
    }

    @Override
    protected Collection<? extends PsiReference> doGetReferences() {

        List<PsiReference> references = new LinkedList<PsiReference>();
        Project project = getProject();

        String scontrolName = getText();
        // The raw text may carry a namespace prefix. The index lookup uses the namespace-relative
        // form, while the later match check uses the original text.
        String namespaceRelativeScontrolName = ApexLanguage.toNamespaceRelativeName(project, scontrolName);

        String scontrolFileName = namespaceRelativeScontrolName + SCONTROL_DOT_EXTENSION;

        GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(this);
        // The index matches only by file name, so files from other namespaces or with a different
        // metadata name can appear here and are filtered next.
        PsiFile[] scontrolFileCandidates = FilenameIndex.getFilesByName(project, scontrolFileName, searchScope);

        if (scontrolFileCandidates != null && scontrolFileCandidates.length > 0) {

            List<PsiFile> scontrolFiles = new LinkedList<PsiFile>();

            for (PsiFile scontrolFileCandidate : scontrolFileCandidates) {
                String scontrolNamespace = ApexLanguage.getNamespace(scontrolFileCandidate);
                String scontrolNameCandidate = RaldeVoMetadataUtil.getMetadataName(scontrolFileCandidate);

                // A candidate is kept only if its namespace and metadata name together refer to
                // the written name from this element's context.
                if (ApexLanguage.isReferenceToMetadata(scontrolNamespace, scontrolNameCandidate, scontrolName, this)) {
                    scontrolFiles.add(scontrolFileCandidate);
                }
            }

            // No reference is added when every candidate was filtered out, so an unresolved name
            // yields no reference at all.
            if (!ContainerUtil.isEmpty(scontrolFiles)) {
                // The range is relative to the element and covers all of its text; for a
                // 7-character name it is 0 to 7.
                TextRange textRange = new TextRange(0, getTextLength());
                // One reference carries all matching files, so a name that matches files in
                // several places resolves to several targets.
                references.add(new EmbeddedMarkupFileReference(this, textRange, scontrolFiles));
            }
        }

        return references;
    }

}
