/*
 * Contract for type declarations that own, scope and fold the declarations in their bodies. It
 * also exposes the namespace, base and derived types, implemented types, inner types and body
 * members.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

public interface ApexTypeDeclaration extends ApexDeclaration, Foldable, ApexDeclarationOwner, ApexDeclarationScope {
  @Override
  String getNamespace();

  String getNamespaceDelimiter();

  PsiElement getBodyElement();

  List<String> getBaseDeclarationFullNames();

  /**
   * The return type is narrowed from the parent contract to type declarations.
   */
  @Override
  List<? extends ApexTypeDeclaration> getBaseDeclarations();

  @Override
  List<? extends ApexTypeDeclaration> getDerivedDeclarations();

  List<ApexTypeDeclaration> getAllImplementedTypeDeclarations();

  List<ApexDeclaration> getBodyDeclarations();

  List<ApexDeclaration> getAllBodyDeclarations();

  /**
   * This takes the element where a lookup happens, so the result can depend on that place.
   */
  List<ApexDeclaration> getAccessibleBodyDeclarations(PsiElement place);

  List<? extends ApexTypeDeclaration> getInnerTypeDeclarations();
}
