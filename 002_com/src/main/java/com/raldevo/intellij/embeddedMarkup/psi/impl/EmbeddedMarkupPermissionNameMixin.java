/*
 * Resolves a custom permission name written in embedded markup to the metadata files that declare
 * it. doGetReferences goes from the element to its module, then to the module's builder, then to
 * the metadata describe index, and continues only when that index has an entry for
 * CustomPermission. It then finds files by the metadata file name built from the element text. It
 * keeps only those files whose namespace and metadata name match that text, and wraps them in a
 * single file reference.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCacheHolderImpl;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupPermissionName;
import com.raldevo.intellij.embeddedMarkup.psi.reference.EmbeddedMarkupFileReference;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.MetadataDescribeIndex;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.metadata.DescribeMetadataObject;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class EmbeddedMarkupPermissionNameMixin extends PsiReferenceCacheHolderImpl implements EmbeddedMarkupPermissionName {
  public EmbeddedMarkupPermissionNameMixin(@NotNull ASTNode permissionName) {
    super(permissionName);
    if (permissionName == null) $$$reportNull$$$0(0);
  }

  /**
   * Returns at most one reference, covering the whole element and pointing at every matching file.
   * A null module, builder, index or CustomPermission entry gives an empty list. So does a lookup
   * that finds no files or no matches. An exception anywhere in the try block also ends with the
   * empty list, because adding the reference is the last step.
   */
  protected Collection<? extends PsiReference> doGetReferences() {
    List<PsiReference> references = new LinkedList<>();
    try {
      Module module = IcPsiUtil.findModuleForPsiElement(this);
      ForceComBuilder forceComBuilder = module != null ? ForceComBuilderManager.getForceComBuilder(module) : null;
      MetadataDescribeIndex metadataDescribeIndex = forceComBuilder != null ? forceComBuilder.getMetadataDescribeIndex() : null;
      DescribeMetadataObject childMetadata = metadataDescribeIndex != null ? metadataDescribeIndex.getByXmlName("CustomPermission") : null;
      if (childMetadata != null) {
        PsiElement customPermissionName = this;
        String customPermissionNameText = customPermissionName.getText();
        // The file name is built from the module, the CustomPermission describe entry and the
        // element text. The search is limited to the search scope that IcPsiUtil gives for this
        // element.
        PsiFile[] customPermissionFiles = FilenameIndex.getFilesByName(customPermissionName.getProject(),
            IcMetadataUtil.getMetadataFilename(module, childMetadata, customPermissionNameText),
            IcPsiUtil.getSearchScope(customPermissionName));
        if (customPermissionFiles != null && customPermissionFiles.length > 0) {
          List<PsiFile> matchingCustomPermissionFiles = new LinkedList<>();
          for (PsiFile customPermissionFile : customPermissionFiles) {
            // Sharing a file name is not enough. The namespace and metadata name read from each
            // file must also be accepted by isReferenceToMetadata against the written text, or the
            // file is dropped.
            if (IcMetadataUtil.isReferenceToMetadata(NamespaceUtil.getNamespace(customPermissionFile),
                IcMetadataUtil.getMetadataName(customPermissionFile), customPermissionNameText, customPermissionName))
              matchingCustomPermissionFiles.add(customPermissionFile);
          }
          if (!ContainerUtil.isEmpty(matchingCustomPermissionFiles)) {
            // The range runs from 0 to the full text length, so the whole element is the
            // reference, not a part of it.
            TextRange textRange = new TextRange(0, customPermissionName.getTextLength());
            references.add(new EmbeddedMarkupFileReference(customPermissionName, textRange, matchingCustomPermissionFiles));
          }
        }
      }
    } catch (Exception e2) {
      // ignore
    }
    return references;
  }

  /**
   * Only the constructor parameter is checked in this class, so the message always names
   * permissionName and <init>, and the exception is always IllegalArgumentException.
   */
  private static void $$$reportNull$$$0(int n) {
    throw new IllegalArgumentException(String.format(
        "Argument for @NotNull parameter '%s' of %s.%s must not be null", "permissionName",
        "com/raldevo/intellij/embeddedMarkup/psi/impl/EmbeddedMarkupPermissionNameMixin",
        "<init>"));
  }
}
