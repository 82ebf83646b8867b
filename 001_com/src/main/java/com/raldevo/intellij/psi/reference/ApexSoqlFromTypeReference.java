/*
 * Reference from an element to the ApexSoqlFromObject named in a SOQL FROM clause, with the
 * resolved sobject type kept alongside it. Completion variants are that type's body declarations
 * that are accessible from the referencing element, each turned into a lookup element by
 * ApexDeclarationReference.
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
  
  private final ApexTypeDeclaration sobjectType;
  
  public ApexSoqlFromTypeReference(@NotNull PsiElement element, @NotNull TextRange textRange, @NotNull ApexSoqlFromObject fromObject, @NotNull ApexTypeDeclaration sobjectType) {
    // The FROM object is the only target. The sobject type is held separately for getVariants and
    // for callers of getSobjectType.
    super(element, textRange, Collections.singleton(fromObject));
    this.sobjectType = sobjectType;
  }

  @NotNull
  public ApexTypeDeclaration getSobjectType() {
    return sobjectType;
  }

  @NotNull
  @Override
  public Object[] getVariants() {
    List<LookupElement> lookupElements = new ArrayList<LookupElement>();
    
    // Filtering depends on the element passed in, and a type with no accessible members yields an
    // empty array.
    List<ApexDeclaration> bodyDeclarations = sobjectType.getAccessibleBodyDeclarations(getElement());
    for (ApexDeclaration declaration : bodyDeclarations) {
      @SuppressWarnings("UnnecessaryLocalVariable") ApexDeclaration apexDeclaration = declaration;
      lookupElements.add(ApexDeclarationReference.createLookupElement(apexDeclaration, this.getElement()));
    }

    return lookupElements.toArray(new LookupElement[0]);
  }
}
