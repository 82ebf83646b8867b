/*
 * Reference from a SOQL FROM clause to the object named there, with completion from the queried
 * type. Resolving goes to the single ApexSoqlFromObject passed in. getVariants lists the body
 * declarations of the sObject type that are accessible from the reference's element.
 */
package com.raldevo.intellij.apex.psi.reference;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexSoqlFromObject;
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

public class ApexSoqlFromTypeReference extends PsiElementReference<ApexSoqlFromObject> {

  /**
   * The type whose accessible members become completion items; it is separate from the from-object
   * that is the resolve target.
   */
  private final ApexTypeDeclaration sobjectType;

  public ApexSoqlFromTypeReference(
      @NotNull PsiElement element,
      @NotNull TextRange textRange,
      @NotNull ApexSoqlFromObject fromObject,
      @NotNull ApexTypeDeclaration sobjectType) {
    super(element, textRange, Collections.singleton(fromObject));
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
    // Each declaration that is accessible from getElement() becomes one lookup item built relative
    // to that same element.
    Collection<? extends ApexDeclaration> accessibleDeclarations =
        getSobjectType().getAccessibleBodyDeclarations(getElement());
    for (ApexDeclaration declaration : accessibleDeclarations) {
      variants.add(ApexDeclarationReference.createLookupElement(declaration, getElement()));
    }
    return variants.toArray(new LookupElement[0]);
  }
}
