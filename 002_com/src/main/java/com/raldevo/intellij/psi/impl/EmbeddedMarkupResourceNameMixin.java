/*
 * Resolves a static resource name to its resource files. The name text is made namespace-relative,
 * the .resource suffix is appended, and a case-insensitive filename index is searched within this
 * element's search scope. Each hit must be detected as a static resource file, and its namespace
 * and metadata name must match the written name. All matches share one reference spanning the
 * whole element, and no match leaves the list empty.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filetype.StaticResourceFileTypeDetector;
import com.raldevo.intellij.index.CaseInsensitiveFilenameIndex;
import com.raldevo.intellij.psi.EmbeddedMarkupResourceName;
import com.raldevo.intellij.psi.reference.EmbeddedMarkupFileReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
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

/**
 * Mixin for <code>EmbeddedMarkupResourceName</code> PSI.
 */
public abstract class EmbeddedMarkupResourceNameMixin extends PsiReferenceCacheHolderImpl implements EmbeddedMarkupResourceName {

  public EmbeddedMarkupResourceNameMixin(@NotNull ASTNode resourceName) {
    super(resourceName);
  }

  @Override
  protected Collection<? extends PsiReference> doGetReferences() {
    List<PsiReference> references = new LinkedList<>();
    Project project = getProject();
    String resourceName = getText();
    // The file lookup uses the namespace-relative form, while the later match check receives the
    // name as written, so the namespace is still weighed there.
    String namespaceRelativeResourceName = ApexLanguage.toNamespaceRelativeName(project, resourceName);
    // With a relative name of logo, the index is asked for files named logo.resource.
    String resourceFileName = namespaceRelativeResourceName + ".resource";
    GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(this);
    PsiFile[] resourceFileCandidates = CaseInsensitiveFilenameIndex.INSTANCE.getFilesByName(project,
        resourceFileName, searchScope);
    // The index result is checked for null as well as for having no hits.
    if (resourceFileCandidates != null && resourceFileCandidates.length > 0) {
      List<PsiFile> resourceFiles = new LinkedList<>();
      for (PsiFile resourceFileCandidate : resourceFileCandidates) {
        // A file whose name matches but that is not detected as a static resource is skipped.
        if (StaticResourceFileTypeDetector.isInstance(resourceFileCandidate)) {
          String resourceNamespace = ApexLanguage.getNamespace(resourceFileCandidate);
          String resourceNameCandidate = RaldeVoMetadataUtil.getMetadataName(resourceFileCandidate);
          // A file is kept only when its namespace and metadata name agree with the written name
          // in the context of this element.
          if (ApexLanguage.isReferenceToMetadata(resourceNamespace, resourceNameCandidate, resourceName, this)) {
            resourceFiles.add(resourceFileCandidate);
          }
        }
      }
      if (!ContainerUtil.isEmpty(resourceFiles)) {
        TextRange textRange = new TextRange(0, getTextLength());
        // The range covers the whole name, for example 0 to 4 for the text logo, and one reference
        // carries every matching file.
        references.add(new EmbeddedMarkupFileReference(this, textRange, resourceFiles));
      }
    }
    return references;
  }
}
