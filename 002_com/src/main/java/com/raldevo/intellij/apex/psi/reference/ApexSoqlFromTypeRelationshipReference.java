/*
 * Reference from a SOQL FROM clause to a relationship field. It resolves to the field's
 * ApexVariableDeclaration, and completion comes from the type that field holds. getVariants
 * follows the field's expression type to its type declaration and lists the body declarations
 * accessible from the reference's element.
 */
package com.raldevo.intellij.apex.psi.reference;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.common.psi.reference.PsiElementReference;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexSoqlFromTypeRelationshipReference
    extends PsiElementReference<ApexVariableDeclaration> {

  /**
   * The relationship field that is both the single resolve target and the starting point for
   * completion.
   */
  private final ApexVariableDeclaration fieldDeclaration;

  public ApexSoqlFromTypeRelationshipReference(
      @NotNull PsiElement element,
      @NotNull TextRange textRange,
      @NotNull ApexVariableDeclaration fieldDeclaration) {
    super(element, textRange, Collections.singleton(fieldDeclaration));
    this.fieldDeclaration = fieldDeclaration;
  }

  @NotNull
  public ApexVariableDeclaration getFieldDeclaration() {
    return fieldDeclaration;
  }

  @Override
  @NotNull
  public Object[] getVariants() {
    List<LookupElement> variants = new ArrayList<>();
    // Completion comes from the field's type, not from the field itself. For a field whose type
    // resolves to a declaration, the items are that type's members.
    ApexExpressionType expressionType = getFieldDeclaration().getExpressionType();
    ApexTypeDeclaration typeDeclaration =
        expressionType != null ? expressionType.getTypeDeclaration() : null;
    // If the field has no expression type, or that type has no declaration, the list is empty and
    // an empty array is returned instead of null.
    Collection<? extends ApexDeclaration> declarations =
        typeDeclaration != null
            ? typeDeclaration.getAccessibleBodyDeclarations(getElement())
            : Collections.emptyList();
    for (ApexDeclaration declaration : declarations) {
      variants.add(ApexDeclarationReference.createLookupElement(declaration, getElement()));
    }
    return variants.toArray(new LookupElement[0]);
  }
}
