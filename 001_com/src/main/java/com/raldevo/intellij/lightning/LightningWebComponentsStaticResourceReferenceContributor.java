/*
 * Links LWC imports of @salesforce/resourceUrl/Name to the static resource in the project.
 * isApplicable admits only from clauses starting with that prefix. doGetAllReferences finds the
 * resource's meta XML file by name and maps it to the resource itself through
 * MetaXmlFileType.getMetadataFile. It wraps that resource as a PSI file or directory and adds one
 * ES6FromClauseFileReference covering the name segment.
 */
package com.raldevo.intellij.lightning;

import com.raldevo.intellij.filetype.MetaXmlFileType;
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

public class LightningWebComponentsStaticResourceReferenceContributor extends AbstractLightningWebComponentsReferenceContributor {
    public static final String SALESFORCE_RESOURCE_URL_PREFIX = "@salesforce/resourceUrl/";

    @Override
    @NotNull
    protected PsiReference[] doGetAllReferences(@NotNull String unquotedRefText, @NotNull PsiElement host, int offset, @Nullable PsiReferenceProvider originalProvider) {
        List<PsiReference> references = new LinkedList();
        Project project = host.getProject();
        String resourceName;
        Collection allMetaFiles;
        VirtualFile metaXmlVirtualFile;
        VirtualFile resourceVirtualFile;
        Object component;
        if (StringUtil.startsWithIgnoreCase(unquotedRefText, "@salesforce/resourceUrl/") && StringUtil.isNotEmpty(resourceName = StringUtil.substringAfter(unquotedRefText, "@salesforce/resourceUrl/"))) {
            // For "@salesforce/resourceUrl/logo" the index is asked for "logo.resource-meta.xml"
            // in project scope, ignoring case.
            allMetaFiles = FilenameIndex.getVirtualFilesByName(project, resourceName + ".resource-meta.xml", false, GlobalSearchScope.projectScope(project));
            // Only a single match is used; zero or several meta files produce no reference.
            metaXmlVirtualFile = allMetaFiles.size() == 1 ? (VirtualFile) ContainerUtil.getFirstItem(allMetaFiles) : null;
            resourceVirtualFile = metaXmlVirtualFile != null ? MetaXmlFileType.getMetadataFile(metaXmlVirtualFile) : null;

            if (resourceVirtualFile != null) {
                // A resource may be a folder, which needs a PsiDirectory instead of a PsiFile.
                if (resourceVirtualFile.isDirectory()) {
                    component = PsiManager.getInstance(project).findDirectory(resourceVirtualFile);
                } else {
                    component = PsiManager.getInstance(project).findFile(resourceVirtualFile);
                }

                if (component != null) {
                    // The prefix is 24 characters, so "logo" spans offset+24 to offset+28.
                    int startOffset = offset + "@salesforce/resourceUrl/".length();
                    int endOffset = startOffset + resourceName.length();
                    TextRange range = TextRange.create(startOffset, endOffset);
                    references.add(new ES6FromClauseFileReference(host, range, Collections.singleton((Object)component)));
                }
            }
        }

        PsiReference[] referencesArray = (PsiReference[])references.toArray(new PsiReference[0]);
        return referencesArray;
    }

    @Override
    public boolean isApplicable(@NotNull PsiElement host) {
        if (!super.isApplicable(host)) {
            return false;
        } else {
            String refText;
            // Anchored and case-sensitive, while doGetAllReferences checks the prefix ignoring
            // case.
            if (host instanceof ES6FromClause && (refText = StringUtil.unquoteString(((ES6FromClause)host).getReferenceText())).matches("^@salesforce/resourceUrl/.*")) {
                return true;
            } else {
                return false;
            }
        }
    }
}
