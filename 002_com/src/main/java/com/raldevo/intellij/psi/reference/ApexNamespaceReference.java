/*
 * Links a namespace token in Apex code to a directory in the project, and offers that namespace's
 * declarations for completion. The first constructor works out where the namespace token sits
 * inside a larger reference element and treats the text "c" (in any case) as the namespace
 * reported by ApexLanguage. The second constructor takes the namespace text directly. multiResolve
 * looks up the ApexNamespace, takes the file of its first descendant declaration, and picks either
 * that file's parent directory or the source root containing it. resolve and getVariants both
 * build on the same namespace lookup.
 */
package com.raldevo.intellij.psi.reference;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.impl.ApexNamespace;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexNamespaceReference extends PsiReferenceBase<PsiElement> implements PsiPolyVariantReference {
  private final PsiElement namespaceElement;
  private final String namespace;

  /**
   * The reference range comes from getTextRange, so it covers only the namespace token's
   * characters within referenceElement, not the whole reference element.
   */
  public ApexNamespaceReference(PsiElement referenceElement, PsiElement namespaceElement) {
    super(referenceElement, getTextRange(referenceElement, namespaceElement));
    this.namespaceElement = namespaceElement;
    String namespaceElementText = namespaceElement.getText();
    namespace = StringUtil.equalsIgnoreCase("c", namespaceElementText) ? ApexLanguage.getNamespace(namespaceElement) : namespaceElementText;
  }

  /**
   * Used when the namespace element itself is the reference element and the namespace string is
   * already known, so no "c" substitution takes place.
   */
  public ApexNamespaceReference(PsiElement namespaceElement, String namespace) {
    super(namespaceElement, namespaceElement.getTextRange());
    this.namespaceElement = namespaceElement;
    this.namespace = namespace;
  }

  /**
   * The start is the namespace element's offset inside referenceElement, and the end adds its text
   * length. For example, a token of length 3 starting 4 characters into the reference gives the
   * range [4, 7).
   */
  private static TextRange getTextRange(PsiElement referenceElement, PsiElement namespaceElement) {
    int startOffset = ApexPsiUtil.getStartOffsetInAncestor(referenceElement, namespaceElement);
    int endOffset = startOffset + namespaceElement.getTextLength();
    return new TextRange(startOffset, endOffset);
  }

  public PsiElement getNamespaceElement() {
    return namespaceElement;
  }

  public String getNamespace() {
    return namespace;
  }

  /**
   * Yields at most one result. The array is empty whenever the project, the namespace, its first
   * declaration, that declaration's file, its directory, or the source root cannot be found.
   */
  @Override
  @NotNull
  public ResolveResult[] multiResolve(boolean incompleteCode) {
    Set<ResolveResult> resolveResults = new HashSet<ResolveResult>();

    Project project = namespaceElement != null ? namespaceElement.getProject() : null;
    if (project != null) {
      ApexNamespace apexNamespace = ApexNamespace.getInstance(project, namespace);
      if (apexNamespace != null) {
        List<? extends ApexDeclaration> declarations = apexNamespace.getDescendantDeclarations();
        // Only the first declaration decides the target, so declarations spread across several
        // directories still resolve to the directory of that first one.
        ApexDeclaration firstDeclaration = ContainerUtil.getFirstItem(declarations);
        if (firstDeclaration != null) {
          PsiFile firstDeclarationFile = ApexPsiUtil.getContainingFile(firstDeclaration);
          if (firstDeclarationFile != null) {
            PsiDirectory namespaceDirectory = firstDeclarationFile.getParent();
            if (namespaceDirectory != null) {
              String namespaceDirectoryName = namespaceDirectory.getName();
              // If the namespace "Acme" lives in a directory named "acme", the case-insensitive
              // match makes that directory the target; otherwise the code falls back to the source
              // root containing the declaration's file.
              if (StringUtil.equalsIgnoreCase(namespace, namespaceDirectoryName)) {
                resolveResults.add(new PsiElementResolveResult(namespaceDirectory));
              } else {
                VirtualFile firstDeclarationVirtualFile = ApexPsiUtil.getVirtualFile(firstDeclarationFile);
                if (firstDeclarationVirtualFile != null) {
                  VirtualFile sourceRoot = ApexPsiUtil.getSourceRoot(project, firstDeclarationVirtualFile);
                  if (sourceRoot != null) {
                    PsiDirectory sourceRootDirectory = PsiManager.getInstance(project).findDirectory(sourceRoot);
                    if (sourceRootDirectory != null) {
                      resolveResults.add(new PsiElementResolveResult(sourceRootDirectory));
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

    ResolveResult[] results = resolveResults.toArray(new ResolveResult[resolveResults.size()]);
    return results;
  }

  /**
   * Returns null unless multiResolve produced exactly one result.
   */
  @Override
  @Nullable
  public PsiElement resolve() {
    ResolveResult[] resolveResults = multiResolve(false);
    return resolveResults.length == 1 ? resolveResults[0].getElement() : null;
  }

  /**
   * Produces one lookup element per descendant declaration, in the order ApexNamespace returns
   * them. The list is empty when the project or the namespace cannot be found.
   */
  @Override
  @NotNull
  public Object[] getVariants() {
    List<LookupElement> variants = new ArrayList<LookupElement>();

    Project project = namespaceElement != null ? namespaceElement.getProject() : null;
    if (project != null) {
      ApexNamespace apexNamespace = ApexNamespace.getInstance(project, namespace);
      if (apexNamespace != null) {
        List<? extends ApexDeclaration> declarations = apexNamespace.getDescendantDeclarations();
        for (ApexDeclaration declaration : declarations) {
          LookupElement lookupElement = ApexDeclarationReference.createLookupElement(declaration, namespaceElement);
          variants.add(lookupElement);
        }
      }
    }

    Object[] os = variants.toArray(new LookupElement[variants.size()]);
    return os;
  }

  @Override
  public String toString() {
    // A null namespace prints as an empty string instead of "null".
    return StringUtil.isNotEmpty(namespace) ? namespace : "";
  }
}
