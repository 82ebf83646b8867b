/*
 * Builds the references of an implemented-interfaces list by collecting the references of each
 * declared type and re-creating them on this element, with their ranges moved into this element's
 * coordinates. Declared types are visited in list order and their references in their own order,
 * so the result keeps source order. Namespace references are copied as they are, and declaration
 * references become plain or derived ones depending on their position. References of any other
 * class are left out.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaredType;
import com.raldevo.intellij.apex.psi.ApexImplementedInterfaces;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.psi.reference.ApexDerivedDeclarationReference;
import com.raldevo.intellij.apex.psi.reference.ApexNamespaceReference;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCacheHolderImpl;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class ApexImplementedInterfacesMixin extends PsiReferenceCacheHolderImpl implements ApexImplementedInterfaces {

  public ApexImplementedInterfacesMixin(@NotNull final ASTNode node) {
    super(node);
  }

  @Override
  protected Collection<? extends PsiReference> doGetReferences() {
    List<ApexDeclaredType> declaredTypes = getDeclaredTypeList();
    // A null or empty type list yields the shared empty list.
    if (ContainerUtil.isEmpty(declaredTypes)) {
      return Collections.emptyList();
    }

    List<PsiReference> referenceList = new LinkedList<>();

    for (ApexDeclaredType declaredType : declaredTypes) {
      List<PsiReference> typeReferences = declaredType.findReferences(false);
      // i is the position in this type's reference list and counts every reference, including the
      // ones that are dropped, so endIndex - 1 marks the final entry whatever its class.
      int i = 0;
      int endIndex = typeReferences.size();
      for (PsiReference typeReference : typeReferences) {
        if (typeReference instanceof ApexNamespaceReference) {
          ApexNamespaceReference namespaceReference = (ApexNamespaceReference) typeReference;
          PsiElement referenceElement = namespaceReference.getElement();
          TextRange referenceRange = namespaceReference.getRangeInElement();
          // Shifts the range by the offset that getStartOffsetInAncestor gives for the reference
          // element under this element, so a range of (0,6) on an element at 11 becomes (11,17).
          int start = IcPsiUtil.getStartOffsetInAncestor(this, referenceElement) + referenceRange.getStartOffset();
          int end = start + referenceRange.getLength();
          referenceRange = new TextRange(start, end);

          String namespace = namespaceReference.getNamespace();
          referenceList.add(new ApexNamespaceReference(this, referenceRange, namespace));
        } else if (typeReference instanceof ApexDeclarationReference) {
          ApexDeclarationReference declReference = (ApexDeclarationReference) typeReference;
          PsiElement referenceElement = declReference.getElement();
          TextRange referenceRange = declReference.getRangeInElement();
          final int start = IcPsiUtil.getStartOffsetInAncestor(this, referenceElement) + referenceRange.getStartOffset();
          final int end = start + referenceRange.getLength();
          referenceRange = new TextRange(start, end);

          Collection<? extends ApexDeclaration> declarations = declReference.getDeclarations();

          // Only the last reference of a declared type becomes a derived declaration reference
          if (i < endIndex - 1) {
            referenceList.add(new ApexDeclarationReference(this, referenceElement, referenceRange, declarations));
          } else {
            // With three references, indices 0 and 1 become plain references and index 2 a derived
            // one. If the last entry is a namespace reference, that type gets no derived reference
            // at all.
            referenceList.add(new ApexDerivedDeclarationReference(this, referenceElement, referenceRange, declarations));
          }
        }

        i++;
      }
    }

    return referenceList;
  }
}
