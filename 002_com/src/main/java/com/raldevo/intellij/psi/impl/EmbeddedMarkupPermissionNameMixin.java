/*
 * Resolves a permission name written in embedded markup to the custom permission metadata files it
 * names. doGetReferences makes the text namespace-relative and appends the customPermission
 * extension, then looks that file name up in the filename index within the element's search scope.
 * It keeps only candidates whose namespace and metadata name match the original text. The matches
 * are wrapped in one file reference that spans the whole element.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.EmbeddedMarkupPermissionName;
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

public abstract class EmbeddedMarkupPermissionNameMixin extends PsiReferenceCacheHolderImpl implements EmbeddedMarkupPermissionName {

  public static final String CUSTOM_PERMISSION_EXTENSION = "customPermission";
  /**
   * Built from the bare extension so the two constants stay in step; for a namespace-relative name
   * Foo, the looked-up file name is Foo.customPermission.
   */
  public static final String CUSTOM_PERMISSION_DOT_EXTENSION = '.' + CUSTOM_PERMISSION_EXTENSION;

  public EmbeddedMarkupPermissionNameMixin(@NotNull ASTNode permissionName) {
    super(permissionName);
  }

  @Override
  protected Collection<? extends PsiReference> doGetReferences() {
    List<PsiReference> references = new LinkedList<>();
    Project project = getProject();
    String permissionName = getText();
    String namespaceRelativePermissionName = ApexLanguage.toNamespaceRelativeName(project, permissionName);
    // The index lookup is by exact file name, so the namespace-relative form is used here, while
    // the per-candidate check below still compares against the unmodified text.
    String permissionFileName = namespaceRelativePermissionName + CUSTOM_PERMISSION_DOT_EXTENSION;
    GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(this);
    PsiFile[] permissionFileCandidates = FilenameIndex.getFilesByName(project, permissionFileName, searchScope);
    if ((permissionFileCandidates != null) && (permissionFileCandidates.length > 0)) {
      List<PsiFile> permissionFiles = new LinkedList<>();
      for (PsiFile permissionFileCandidate : permissionFileCandidates) {
        String permissionNamespace = ApexLanguage.getNamespace(permissionFileCandidate);
        String permissionNameCandidate = RaldeVoMetadataUtil.getMetadataName(permissionFileCandidate);
        // Candidates that only share the file name are filtered out here, using each file's own
        // namespace and metadata name against the original text.
        if (ApexLanguage.isReferenceToMetadata(permissionNamespace, permissionNameCandidate, permissionName, this)) {
          permissionFiles.add(permissionFileCandidate);
        }
      }
      if (!ContainerUtil.isEmpty(permissionFiles)) {
        // All matching files share one reference whose range runs from offset 0 to the element's
        // length; when nothing matches, the list stays empty and the name is left unresolved.
        TextRange textRange = new TextRange(0, getTextLength());
        references.add(new EmbeddedMarkupFileReference(this, textRange, permissionFiles));
      }
    }
    return references;
  }

}
