/*
 * Builds the references for a permission name by searching the filename index for custom
 * permission files and keeping those whose namespace and base name match the written name. All
 * matches share one reference that covers the whole element text, so the returned list holds zero
 * or one entry.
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
 * Resolves the permission name of an {@link EmbeddedMarkupPermissionNameMixin}
 * to the matching custom permission files.
 */
class EmbeddedMarkupPermissionNameReferenceCache extends PsiReferenceCache {

    final EmbeddedMarkupPermissionNameMixin mixin;

    EmbeddedMarkupPermissionNameReferenceCache(EmbeddedMarkupPermissionNameMixin mixin,
        PsiReferenceCache.PsiReferenceCacheHolder holder) {
        super(holder);

        this.mixin = mixin;
    }

    @Override
    protected Collection<? extends PsiReference> doGetReferences() {
        final List<PsiReference> references = new LinkedList<>();

        final Project project = this.mixin.getProject();
        // The raw text is kept for matching, while the namespace-relative form is used only to
        // name the file looked up in the index.
        final String permissionName = this.mixin.getText(), customPermissionFileName =
            ApexLanguage.toNamespaceRelativeName(project, permissionName);
        final PsiFile[] customPermissionFiles =
            FilenameIndex.getFilesByName(project,
                customPermissionFileName + EmbeddedMarkupPermissionNameMixin.CUSTOM_PERMISSION_DOT_EXTENSION,
                ApexDeclarationUtil.getSearchScope(this.mixin));
        // If no file is found, the empty list is returned and the name stays unresolved.
        if ((customPermissionFiles != null) && (customPermissionFiles.length > 0)) {
            final List<PsiFile> matchingCustomPermissionFiles = new LinkedList<>();
            for (final PsiFile customPermissionFile : customPermissionFiles) {
                // Strips the last extension, so "Approve.customPermission" yields the base name
                // "Approve".
                final String customPermissionNamespace =
                    ApexLanguage.getNamespace(customPermissionFile),
                    customPermissionFileBaseName = FileUtil.getNameWithoutExtension(customPermissionFile.getName());
                // The index lookup is by file name alone, so each candidate is checked again
                // against the original text, with the file's own namespace taken into account.
                if (ApexLanguage.isReferenceToMetadata(customPermissionNamespace, customPermissionFileBaseName,
                    permissionName, this.mixin)) {
                    matchingCustomPermissionFiles.add(customPermissionFile);
                }
            }
            if (!ContainerUtil.isEmpty(matchingCustomPermissionFiles)) {
                // The range is relative to the element, so a name of length 7 gives the range 0 to
                // 7, the whole text.
                final TextRange range = new TextRange(0, this.mixin.getTextLength());
                references.add(new EmbeddedMarkupFileReference(this.mixin, range, matchingCustomPermissionFiles));
            }
        }

        return references;
    }

}
