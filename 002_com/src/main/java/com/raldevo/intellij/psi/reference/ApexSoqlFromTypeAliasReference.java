/*
 * Links a SOQL alias to its ApexSoqlAlias element, which is passed to PsiElementReference as the
 * only target. It also keeps the sObject type the alias stands for, so completion after the alias
 * can offer that type's members.
 */
package com.raldevo.intellij.psi.reference;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexSoqlAlias;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexSoqlFromTypeAliasReference extends PsiElementReference<ApexSoqlAlias> {
  /**
   * The sObject type named in the FROM clause that this alias refers to; getVariants uses it as
   * the source of completion items.
   */
  private final ApexTypeDeclaration sobjectType;

  public ApexSoqlFromTypeAliasReference(@NotNull PsiElement element, @NotNull TextRange textRange, @NotNull ApexSoqlAlias alias, @NotNull ApexTypeDeclaration sobjectType) {
    super(element, textRange, Collections.singleton(alias));
    this.sobjectType = sobjectType;
  }

  @NotNull
  public ApexTypeDeclaration getSobjectType() {
    return sobjectType;
  }

  /**
   * Completion lists only the sObject type's body declarations that are accessible from the
   * reference element, with each one turned into a lookup element relative to that same element.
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
