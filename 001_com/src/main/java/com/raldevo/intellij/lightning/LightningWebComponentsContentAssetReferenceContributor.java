/*
 * Links the asset name in an '@salesforce/contentAssetUrl/' import to a project file named after
 * it with an '.asset' extension. isApplicable admits only ES6 from clauses whose unquoted text
 * starts with that prefix. doGetAllReferences then looks the file up by name, resolves it to a PSI
 * file or directory, and returns at most one reference spanning just the asset name.
 */
package com.raldevo.intellij.lightning;

import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightningWebComponentsContentAssetReferenceContributor extends AbstractLightningWebComponentsReferenceContributor {

    public static final String SALESFORCE_CONTENT_ASSET_URL_PREFIX = "@salesforce/contentAssetUrl/";

    @NotNull
    @Override
    protected PsiReference[] doGetAllReferences(@NotNull String unquotedRefText, @NotNull PsiElement host, int offset, @Nullable PsiReferenceProvider referenceProvider) {
        List<PsiReference> results = new LinkedList<>();
        Project project = host.getProject();

        Object psiElement = null;

        String assetName;

        // The assignment inside the condition captures the text after the prefix; an empty
        // remainder, as with the bare prefix, yields no reference.
        if (StringUtil.startsWithIgnoreCase(unquotedRefText, SALESFORCE_CONTENT_ASSET_URL_PREFIX) && StringUtil.isNotEmpty(assetName = StringUtil.substringAfter(unquotedRefText, SALESFORCE_CONTENT_ASSET_URL_PREFIX))) {
            // The false argument makes the file-name match case-insensitive, and the scope is
            // limited to the project's own files.
            Collection<VirtualFile> filesByName = FilenameIndex.getVirtualFilesByName(project, assetName + ".asset", false, GlobalSearchScope.projectScope(project));

            // Zero or several matches, e.g. the same asset in two folders, leave the name
            // unresolved.
            VirtualFile resource = filesByName.size() == 1 ? ContainerUtil.getFirstItem(filesByName) : null;

            if (resource != null) {
                psiElement = resource.isDirectory() ? PsiManager.getInstance(project).findDirectory(resource) : PsiManager.getInstance(project).findFile(resource);
            }

            if (psiElement != null) {
                // Assumes offset is where the prefix begins in host: with offset 1 for a leading
                // quote, the 28-character prefix and the asset 'logo' give the range 29 to 33.
                TextRange nameTextRange = TextRange.create(offset + SALESFORCE_CONTENT_ASSET_URL_PREFIX.length(), offset + SALESFORCE_CONTENT_ASSET_URL_PREFIX.length() + assetName.length());
                results.add(new ES6FromClauseFileReference(host, nameTextRange, Collections.singleton(psiElement)));
            }
        }

        return results.toArray(new PsiReference[0]);
    }

    @Override
    public boolean isApplicable(@NotNull PsiElement host) {
        if (!super.isApplicable(host)) {
            return false;
        }

        if (host instanceof ES6FromClause) {
            ES6FromClause importDeclaration = (ES6FromClause) host;
            String unquotedRefText = StringUtil.unquoteString(importDeclaration.getReferenceText());

            if (unquotedRefText.matches("^" + SALESFORCE_CONTENT_ASSET_URL_PREFIX + ".*")) {
                return true;
            }
        }

        return false;
    }
}
