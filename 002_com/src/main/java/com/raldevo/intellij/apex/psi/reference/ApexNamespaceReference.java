/*
 * Resolves a namespace name in Apex code to a directory and offers the declarations in that
 * namespace for completion. The name either comes from the text of a namespace element or is
 * passed in directly. multiResolve looks up a top-level declaration for the name in
 * ApexNamespaceIndex and falls back to the declaration around the namespace element. It then maps
 * that declaration's file to a directory. resolve accepts only a single result, and getVariants
 * builds lookup items from the ApexNamespace instance for the same name.
 */
package com.raldevo.intellij.apex.psi.reference;

import com.raldevo.intellij.apex.index.ApexNamespaceIndex;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.impl.ApexNamespace;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexNamespaceReference extends PsiReferenceBase<PsiElement>
    implements PsiPolyVariantReference {
  /**
   * The element whose project drives resolving and completion; the second and third constructors
   * use the reference's own element here.
   */
  private final PsiElement namespaceElement;
  /**
   * Name used for index lookup, directory matching and completion; it can differ from the element
   * text, as the first constructor shows.
   */
  private final String namespace;

  public ApexNamespaceReference(PsiElement element, PsiElement namespaceElement) {
    super(element, getTextRange(element, namespaceElement));
    this.namespaceElement = namespaceElement;

    // When the text equals "c", ignoring case, the namespace is taken from NamespaceUtil for the
    // element instead of the literal text; any other text is used as written.
    String text = namespaceElement.getText();
    this.namespace =
        StringUtil.equalsIgnoreCase("c", text)
            ? NamespaceUtil.getNamespace(namespaceElement)
            : text;
  }

  /**
   * The range covers the whole element, from 0 to its text length.
   */
  public ApexNamespaceReference(PsiElement element, String namespace) {
    super(element, TextRange.create(0, element.getTextLength()));
    this.namespaceElement = element;
    this.namespace = namespace;
  }

  public ApexNamespaceReference(PsiElement element, TextRange range, String namespace) {
    super(element, range);
    this.namespaceElement = element;
    this.namespace = namespace;
  }

  private static TextRange getTextRange(PsiElement element, PsiElement namespaceElement) {
    // The start is the offset that IcPsiUtil reports for namespaceElement inside element, and the
    // end adds the namespace's own length. A start of 4 and a 3-character namespace give the range
    // 4 to 7.
    int start = IcPsiUtil.getStartOffsetInAncestor(element, namespaceElement);
    int end = start + namespaceElement.getTextLength();
    return new TextRange(start, end);
  }

  public PsiElement getNamespaceElement() {
    return namespaceElement;
  }

  public String getNamespace() {
    return namespace;
  }

  @NotNull
  public ResolveResult[] multiResolve(boolean incompleteCode) {
    // A set holds the results, yet the code below adds at most one, so the array is empty or has
    // one entry.
    Set<ResolveResult> results = new HashSet<>();

    // Without a project nothing is looked up and an empty array is returned.
    Project project = namespaceElement != null ? namespaceElement.getProject() : null;
    if (project != null) {
      ApexDeclaration declaration =
          ApexNamespaceIndex.INSTANCE.getTokenTopLevelTypeDeclaration(namespace, project);
      // If the index has no top-level type for this name, the declaration containing the namespace
      // element itself is used instead.
      if (declaration == null) {
        declaration =
            IcPsiUtil.getParentOfType(namespaceElement, ApexDeclaration.class, false);
      }

      if (declaration != null) {
        PsiFile declarationFile = IcPsiUtil.getContainingFile(declaration);
        PsiDirectory declarationDirectory =
            declarationFile != null ? declarationFile.getParent() : null;
        if (declarationDirectory != null) {
          String directoryName = declarationDirectory.getName();
          // A directory whose name equals the namespace, ignoring case, is the target itself.
          // Otherwise the code climbs to the directory of the file's source root.
          if (StringUtil.equalsIgnoreCase(namespace, directoryName)) {
            results.add(new PsiElementResolveResult(declarationDirectory));
          } else {
            VirtualFile declarationVirtualFile = IcPsiUtil.getVirtualFile(declarationFile);
            if (declarationVirtualFile != null) {
              // If the virtual file, the source root or its PSI directory cannot be found, no
              // result is added.
              PsiDirectory sourceDirectory =
                  IcFileUtil.findDirectory(
                      project,
                      IcFileUtil.getSourceRoot(project, declarationVirtualFile));
              if (sourceDirectory != null) {
                results.add(new PsiElementResolveResult(sourceDirectory));
              }
            }
          }
        }
      }
    }

    ResolveResult[] resolveResultArray = results.toArray(new ResolveResult[0]);

    return resolveResultArray;
  }

  @Nullable
  public PsiElement resolve() {
    ResolveResult[] resolveResults = multiResolve(false);
    // Any count other than exactly one, including zero, gives null.
    return resolveResults.length == 1 ? resolveResults[0].getElement() : null;
  }

  @NotNull
  public Object[] getVariants() {
    List<LookupElement> variants = new ArrayList();

    Project project = namespaceElement != null ? namespaceElement.getProject() : null;
    if (project != null) {
      // This local shadows the field, so the field is read through this.namespace. If there is no
      // ApexNamespace instance for the name, completion is empty.
      ApexNamespace namespace = ApexNamespace.getInstance(project, this.namespace);
      if (namespace != null) {
        // Every descendant declaration in the namespace becomes a lookup item built relative to
        // namespaceElement.
        for (ApexDeclaration declaration : namespace.getDescendantDeclarations()) {
          variants.add(ApexDeclarationReference.createLookupElement(declaration, namespaceElement));
        }
      }
    }

    Object[] variantsArray = variants.toArray(new LookupElement[0]);

    return variantsArray;
  }

  public String toString() {
    // Returns an empty string rather than null when the namespace is null or empty.
    return StringUtil.isNotEmpty(namespace) ? namespace : "";
  }
}
