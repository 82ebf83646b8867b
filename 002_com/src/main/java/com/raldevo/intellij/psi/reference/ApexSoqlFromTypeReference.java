/*
 * Links a SOQL FROM-clause type name to its ApexSoqlFromObject, which is passed to
 * PsiElementReference as the only target. It also keeps the resolved sObject type declaration,
 * whose members serve as completion items at that position.
 */
package com.raldevo.intellij.psi.reference;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexSoqlFromObject;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexSoqlFromTypeReference extends PsiElementReference<ApexSoqlFromObject> {

  /**
   * The type declaration of the queried sObject; resolution goes to the FROM object, while
   * completion draws from this type.
   */
  private final ApexTypeDeclaration sobjectType;

  public ApexSoqlFromTypeReference(@NotNull PsiElement element, @NotNull TextRange textRange, @NotNull ApexSoqlFromObject fromObject, @NotNull ApexTypeDeclaration sobjectType) {
    super(element, textRange, Collections.singleton(fromObject));
    this.sobjectType = sobjectType;
  }

  @NotNull
  public ApexTypeDeclaration getSobjectType() {
    return sobjectType;
  }

  /**
   * Lists only the sObject type's body declarations that are accessible from the reference
   * element, each converted to a lookup element in the order getAccessibleBodyDeclarations returns
   * them.
   */
  @Override
  @NotNull
  public Object[] getVariants() {
    List<LookupElement> variants = new ArrayList<LookupElement>();

    List<ApexDeclaration> bodyDeclarations = sobjectType.getAccessibleBodyDeclarations(getElement());
    for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
      LookupElement lookupElement = ApexDeclarationReference.createLookupElement(bodyDeclaration, getElement());
      variants.add(lookupElement);
    }

    Object[] os = variants.toArray(new LookupElement[variants.size()]);
    return os;
  }
}
