/*
 * Resolves an LWC import of the form @salesforce/resourceUrl/name to its static resource.
 * isApplicable admits only matching from clauses. doGetAllReferences looks up
 * name.resource-meta.xml in project scope, maps that metadata file to its resource through
 * MetaXmlFileType, and attaches an ES6FromClauseFileReference covering the text after the prefix.
 * That reference type rewrites the import path when the target is renamed.
 */
package com.raldevo.intellij.lwc.navigation;

import com.raldevo.intellij.lwc.psi.reference.ES6FromClauseFileReference;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.util.IcFileUtil;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;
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

  @NotNull
  @Override
  protected PsiReference[] doGetAllReferences(@NotNull String unquotedRefText, @NotNull PsiElement host, int prefixEndOffset, @Nullable PsiReferenceProvider provider) {
    final List<PsiReference> references = new LinkedList<>();
    final Project project = host.getProject();
    if (StringUtil.startsWithIgnoreCase(unquotedRefText, SALESFORCE_RESOURCE_URL_PREFIX)) {
      final String resourceName = StringUtil.substringAfter(unquotedRefText, SALESFORCE_RESOURCE_URL_PREFIX);
      if (StringUtil.isNotEmpty(resourceName)) {
        // The false argument makes the file-name match case-insensitive, and the scope limits the
        // search to project content.
        final Collection<VirtualFile> metadataFiles = FilenameIndex.getVirtualFilesByName(
            project,
            resourceName+".resource-meta.xml",
            false,
            GlobalSearchScope.projectScope(project)
        );
        // Zero or several metadata files give a null here, since a non-unique name cannot be tied
        // to a single resource.
        final VirtualFile metadataVirtualFile = metadataFiles.size()==1 ? ContainerUtil.getFirstItem(metadataFiles) : null;
        final PsiFileSystemItem resourceFile = IcFileUtil.findFileSystemItem(
            project,
            metadataVirtualFile != null ? MetaXmlFileType.getMetadataFile(metadataVirtualFile) : null
        );
        // A reference is produced only when the metadata maps to an existing file system item.
        if (resourceFile != null) {
          // Example: with prefixEndOffset 1 and the 24-character prefix, a name jquery spans 25 to
          // 31; the range covers everything after the prefix.
          final int resourceStart = prefixEndOffset + SALESFORCE_RESOURCE_URL_PREFIX.length();
          final int resourceEnd = resourceStart + resourceName.length();
          final TextRange resourceRange = TextRange.create(resourceStart, resourceEnd);
          final PsiReference reference = new ES6FromClauseFileReference(host, resourceRange, Collections.singleton(resourceFile));
          references.add(reference);
        }
      }
    }
    return references.toArray(new PsiReference[0]);
  }

  @Override
  public boolean isApplicable(@NotNull PsiElement host) {
    if (!super.isApplicable(host)) {
      return false;
    }

    // should... you know, actually be a static resource url
    if (host instanceof ES6FromClause && StringUtil.unquoteString(((ES6FromClause) host).getReferenceText()).matches("^" + SALESFORCE_RESOURCE_URL_PREFIX + ".*")) {
      return true;
    }
    return false;
  }
}
