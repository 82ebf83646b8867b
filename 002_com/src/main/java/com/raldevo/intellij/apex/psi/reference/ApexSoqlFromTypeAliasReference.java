/*
 * Reference from a SOQL FROM clause to an object alias, which also supplies completion from the
 * queried type. Resolving goes to the single ApexSoqlAlias passed in. getVariants instead lists
 * the body declarations of the sObject type that are accessible from the reference's element.
 */
package com.raldevo.intellij.apex.psi.reference;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexSoqlAlias;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.common.psi.reference.PsiElementReference;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexSoqlFromTypeAliasReference extends PsiElementReference<ApexSoqlAlias> {

  /**
   * The type whose members are offered for completion; it is kept apart from the alias that is the
   * resolve target.
   */
  private final ApexTypeDeclaration sobjectType;

  public ApexSoqlFromTypeAliasReference(
      @NotNull PsiElement element,
      @NotNull TextRange textRange,
      @NotNull ApexSoqlAlias fromObjectAlias,
      @NotNull ApexTypeDeclaration sobjectType) {
    super(element, textRange, Collections.singleton(fromObjectAlias));
    this.sobjectType = sobjectType;
  }

  @NotNull
  public ApexTypeDeclaration getSobjectType() {
    return sobjectType;
  }

  @Override
  @NotNull
  public Object[] getVariants() {
    List<LookupElement> variants = new ArrayList<>();
    // Accessibility is judged from getElement(), so members that cannot be reached from this spot
    // in the query are not offered.
    Collection<? extends ApexDeclaration> accessibleDeclarations =
        getSobjectType().getAccessibleBodyDeclarations(getElement());
    for (ApexDeclaration declaration : accessibleDeclarations) {
      variants.add(ApexDeclarationReference.createLookupElement(declaration, getElement()));
    }
    return variants.toArray(new LookupElement[0]);
  }
}
