/*
 * Builds the references of a base class clause by copying those found on its declared type and
 * re-anchoring each one onto this element. Namespace references are rebuilt with the same
 * namespace, and declaration references keep their target element and declarations; the one at the
 * final list position becomes a derived declaration reference.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexBaseClass;
import com.raldevo.intellij.apex.psi.ApexDeclaredType;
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
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class ApexBaseClassMixin extends PsiReferenceCacheHolderImpl implements ApexBaseClass {

  public ApexBaseClassMixin(@NotNull ASTNode baseClass) {
    super(baseClass);
  }

  @Override
  protected Collection<? extends PsiReference> doGetReferences() {
    ApexDeclaredType declaredType = getDeclaredType();
    // With no declared type there is nothing to resolve, so an empty list is returned.
    if (declaredType == null) {
      return Collections.emptyList();
    }
    List<PsiReference> references = new LinkedList<PsiReference>();
    List<PsiReference> declaredTypeRefs = declaredType.findReferences(false);
    // i is the position of the current reference in the declared type's list and refCount is its
    // size; together they identify the final entry.
    int i = 0;
    int refCount = declaredTypeRefs.size();
    for (PsiReference ref : declaredTypeRefs) {
      if (ref instanceof ApexNamespaceReference) {
        ApexNamespaceReference namespaceRef = (ApexNamespaceReference)ref;
        PsiElement rootElement = namespaceRef.getElement();
        TextRange rootElRange = namespaceRef.getRangeInElement();
        // Ranges from the declared type are relative to their own element, so they are shifted by
        // that element's offset inside this one; for example, an element starting 7 characters in
        // with range 3 to 8 gives 10 to 15.
        int startOffset = IcPsiUtil.getStartOffsetInAncestor(this, rootElement) + rootElRange.getStartOffset();
        int endOffset = startOffset + rootElRange.getLength();
        TextRange refRange = new TextRange(startOffset, endOffset);
        String namespace = namespaceRef.getNamespace();
        references.add(new ApexNamespaceReference(
            this,
            refRange,
            namespace));
      } else if (ref instanceof ApexDeclarationReference) {
        ApexDeclarationReference declRef = (ApexDeclarationReference)ref;
        PsiElement rootElement = declRef.getElement();
        TextRange rootElRange = declRef.getRangeInElement();
        int startOffset = IcPsiUtil.getStartOffsetInAncestor(this, rootElement) + rootElRange.getStartOffset();
        int endOffset = startOffset + rootElRange.getLength();
        TextRange refRange = new TextRange(startOffset, endOffset);
        Collection declarations = declRef.getDeclarations();

        // Every declaration reference except the one at the last list position stays a plain
        // declaration reference.
        if(i < refCount - 1) {
          references.add(new ApexDeclarationReference(
              this,
              rootElement,
              refRange,
              declarations));
        } else {
          // Only the last reference of the declared type becomes a derived reference
          references.add(new ApexDerivedDeclarationReference(
              this,
              rootElement,
              refRange,
              declarations));
        }
      }
      // The counter also advances for references of neither kind, which are not copied, so a
      // trailing namespace reference means no derived reference is produced.
      i++;
    }
    return references;
  }

}
