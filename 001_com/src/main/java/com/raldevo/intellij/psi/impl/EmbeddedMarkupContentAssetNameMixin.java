/*
 * Resolves a content-asset name in markup to the asset files it names. It finds candidate files by
 * name in the index, then narrows them to real content-asset files whose namespace and metadata
 * name match the written text. All matches are wrapped in one file reference spanning the whole
 * name, and the results are cached by the superclass.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filetype.ContentAssetFileTypeDetector;
import com.raldevo.intellij.psi.EmbeddedMarkupContentAssetName;
import com.raldevo.intellij.psi.reference.EmbeddedMarkupFileReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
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

  public EmbeddedMarkupContentAssetNameMixin(@NotNull ASTNode contentAssetName) {
    super(contentAssetName);
  }

  @Override
  protected Collection<? extends PsiReference> doGetReferences() {
    final List<PsiReference> references = new LinkedList<>();

    final Project project = getProject();
    final String identifier = getText();
    // The lookup name drops the namespace prefix so it matches the file name on disk, while the
    // full text is still used below for the match check.
    final String identifierWithoutExtension = ApexLanguage.toNamespaceRelativeName(project, identifier);

    // The search is case-sensitive and limited to the scope derived from this element, so files
    // outside it are never offered.
    Collection<VirtualFile> systemFiles =
        FilenameIndex.getVirtualFilesByName(project, identifierWithoutExtension + ".asset", false, ApexDeclarationUtil.getSearchScope(this));

    if (!ContainerUtil.isEmpty(systemFiles)) {
      final List<PsiFile> psiFiles = new LinkedList<>();
      for (VirtualFile virtualFile : systemFiles) {
        // A file named *.asset is kept only if the detector confirms it is a content asset.
        if (ContentAssetFileTypeDetector.isInstance(virtualFile)) {
          PsiFile psiFile = PsiManager.getInstance(project).findFile(virtualFile);
          if (psiFile != null) {
            // Same-named files in other namespaces are dropped here, so only a file whose
            // namespace and metadata name agree with the written identifier becomes a target.
            if (ApexLanguage.isReferenceToMetadata(ApexLanguage.getNamespace(psiFile), RaldeVoMetadataUtil.getMetadataName(psiFile), identifier, this)) {
              psiFiles.add(psiFile);
            }
          }
        }
      }

      if (!ContainerUtil.isEmpty(psiFiles)) {
        // The range runs from 0 to the text length, so the whole name acts as the link; e.g. a
        // nine-character name covers offsets 0 to 9.
        TextRange textRange = new TextRange(0, getTextLength());
        references.add(new EmbeddedMarkupFileReference(this, textRange, psiFiles));
      }
    }

    // An empty list means the name resolves to nothing.
    return references;
  }

}
