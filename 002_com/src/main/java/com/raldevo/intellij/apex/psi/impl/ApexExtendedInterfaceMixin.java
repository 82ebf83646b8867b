/*
 * Copies the references found in an extended interface's declared type onto the extended-interface
 * element itself, with each range shifted so it is measured from this element. Namespace
 * references are rebuilt with the same namespace. Declaration references keep their candidate
 * declarations, and only the one in the final list position becomes a derived declaration
 * reference. Reference kinds other than these two are dropped.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaredType;
import com.raldevo.intellij.apex.psi.ApexExtendedInterface;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.psi.reference.ApexDerivedDeclarationReference;
import com.raldevo.intellij.apex.psi.reference.ApexNamespaceReference;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCacheHolderImpl;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class ApexExtendedInterfaceMixin
    extends PsiReferenceCacheHolderImpl
    implements ApexExtendedInterface {

  public ApexExtendedInterfaceMixin(@NotNull ASTNode implementedInterfaces) {
    super(implementedInterfaces);
  }

  @Override
  protected Collection<? extends PsiReference> doGetReferences() {
    final List<PsiReference> references = new LinkedList<>();
    ApexDeclaredType declaredType = getDeclaredType();
    if (declaredType != null) {
      // The type's references are fetched once and walked in order, because position in this list
      // decides which copy becomes derived.
      List<PsiReference> typeReferences = declaredType.findReferences(false);
      int index = 0;
      int length = typeReferences.size();
      for (PsiReference typeReference : typeReferences) {
        if (typeReference instanceof ApexNamespaceReference) {
          ApexNamespaceReference namespaceReference = (ApexNamespaceReference) typeReference;
          PsiElement element = namespaceReference.getElement();
          TextRange rangeInElement = namespaceReference.getRangeInElement();
          // Shifts the range into this element's coordinates: if the source element starts 8
          // characters in and its range is 2 to 5, the new range is 10 to 13.
          int start = IcPsiUtil.getStartOffsetInAncestor(this, element) + rangeInElement.getStartOffset();
          int end = start + rangeInElement.getLength();
          TextRange textRange = new TextRange(start, end);
          String namespace = namespaceReference.getNamespace();
          references.add(new ApexNamespaceReference(this, textRange, namespace));
        } else if (typeReference instanceof ApexDeclarationReference) {
          ApexDeclarationReference declarationReference = (ApexDeclarationReference) typeReference;
          PsiElement element = declarationReference.getElement();
          TextRange rangeInElement = declarationReference.getRangeInElement();
          int start = IcPsiUtil.getStartOffsetInAncestor(this, element) + rangeInElement.getStartOffset();
          int end = start + rangeInElement.getLength();
          TextRange textRange = new TextRange(start, end);
          Collection<? extends ApexDeclaration> declarations = declarationReference.getDeclarations();
          // Only the last declaration reference is the derived one.
          if (index < length - 1) {
            // The plain copy keeps the original source element alongside this element and the
            // shifted range.
            references.add(new ApexDeclarationReference(this, element, textRange, declarations));
          } else {
            references.add(new ApexDerivedDeclarationReference(this, element, textRange, declarations));
          }
        }
        // The counter advances for every reference, even kinds that were skipped, so it always
        // matches the list position.
        index += 1;
      }
    }
    return references;
  }

}
