/*
 * Produces the references for an scontrol name. It looks up files named after the
 * namespace-relative name plus the scontrol extension within the element's search scope, then
 * filters them by namespace-aware comparison with the written text. Surviving files are bundled
 * into one file reference over the full element, so the list has at most one entry.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.reference.EmbeddedMarkupFileReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.util.ContainerUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.FilenameIndex;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Resolves the scontrol name of an {@link EmbeddedMarkupScontrolNameMixin} to
 * the matching scontrol files.
 */
class EmbeddedMarkupScontrolNameReferenceCache extends PsiReferenceCache {

    final EmbeddedMarkupScontrolNameMixin mixin;

    EmbeddedMarkupScontrolNameReferenceCache(EmbeddedMarkupScontrolNameMixin mixin,
        PsiReferenceCache.PsiReferenceCacheHolder holder) {
        super(holder);

        this.mixin = mixin;
    }

    @Override
    protected Collection<? extends PsiReference> doGetReferences() {
        final List<PsiReference> references = new LinkedList<>();

        final Project project = this.mixin.getProject();
        // The written text drives the final match, while the namespace-relative form only builds
        // the file name queried in the index.
        final String scontrolName = this.mixin.getText(), scontrolFileName =
            ApexLanguage.toNamespaceRelativeName(project, scontrolName);
        final PsiFile[] scontrolFiles =
            FilenameIndex.getFilesByName(project, scontrolFileName + EmbeddedMarkupScontrolNameMixin.SCONTROL_DOT_EXTENSION,
                ApexDeclarationUtil.getSearchScope(this.mixin));
        // A null or empty index result leaves the list empty, and the name does not resolve.
        if ((scontrolFiles != null) && (scontrolFiles.length > 0)) {
            final List<PsiFile> matchingScontrolFiles = new LinkedList<>();
            for (final PsiFile scontrolFile : scontrolFiles) {
                // Each file's namespace and extension-free name, for example "Widget" from
                // "Widget.scontrol", are compared separately from the index query.
                final String scontrolNamespace = ApexLanguage.getNamespace(scontrolFile),
                    scontrolFileBaseName = FileUtil.getNameWithoutExtension(scontrolFile.getName());
                // A file whose name matched the index query can still be rejected here when its
                // namespace does not fit the written name.
                if (ApexLanguage.isReferenceToMetadata(scontrolNamespace, scontrolFileBaseName, scontrolName, this.mixin)) {
                    matchingScontrolFiles.add(scontrolFile);
                }
            }
            if (!ContainerUtil.isEmpty(matchingScontrolFiles)) {
                // The range starts at 0 because it is relative to the element, covering every
                // character of the name.
                final TextRange range = new TextRange(0, this.mixin.getTextLength());
                references.add(new EmbeddedMarkupFileReference(this.mixin, range, matchingScontrolFiles));
            }
        }

        return references;
    }

}
