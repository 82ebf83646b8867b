/*
 * Reference from a SOQL FROM clause that treats a type as a relationship. It resolves to that same
 * ApexClassDeclaration and offers its members for completion. Because one object is both the
 * resolve target and the completion source, the field simply repeats the constructor's single
 * declaration.
 */
package com.raldevo.intellij.apex.psi.reference;

import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.common.psi.reference.PsiElementReference;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexSoqlFromTypeAsRelationshipReference
    extends PsiElementReference<ApexClassDeclaration> {

  private final ApexClassDeclaration sobjectType;

  public ApexSoqlFromTypeAsRelationshipReference(
      @NotNull PsiElement element,
      @NotNull TextRange textRange,
      @NotNull ApexClassDeclaration sobjectType) {
    // The resolve target set always holds exactly the sObject type, the same object that is stored
    // in the field below.
    super(element, textRange, Collections.singleton(sobjectType));
    this.sobjectType = sobjectType;
  }

  @NotNull
  public ApexClassDeclaration getSobjectType() {
    return sobjectType;
  }

  @Override
  @NotNull
  public Object[] getVariants() {
    List<LookupElement> variants = new ArrayList<>();
    // Completion lists only the body declarations of the class that are accessible from the
    // reference's element, each turned into a lookup item relative to that element.
    Collection<? extends ApexDeclaration> accessibleDeclarations =
        getSobjectType().getAccessibleBodyDeclarations(getElement());
    for (ApexDeclaration declaration : accessibleDeclarations) {
      variants.add(ApexDeclarationReference.createLookupElement(declaration, getElement()));
    }
    return variants.toArray(new LookupElement[0]);
  }
}
