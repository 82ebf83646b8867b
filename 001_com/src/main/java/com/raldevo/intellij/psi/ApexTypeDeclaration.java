/*
 * Apex type declaration that owns member declarations and can fold, with lookups for namespace,
 * base, derived, implemented and inner types.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

public interface ApexTypeDeclaration extends ApexDeclaration, ApexDeclarationOwner, Foldable {

  @Override
  String getNamespace();

  String getNamespaceDelimiter();

  PsiElement getBodyElement();

  List<String> getBaseDeclarationFullNames();

  /**
   * Narrows the inherited return types so base and derived lookups yield type declarations only.
   */
  @Override
  List<? extends ApexTypeDeclaration> getBaseDeclarations();

  @Override
  List<? extends ApexTypeDeclaration> getDerivedDeclarations();

  List<ApexTypeDeclaration> getAllImplementedTypeDeclarations();

  List<ApexDeclaration> getBodyDeclarations();

  List<ApexDeclaration> getAllBodyDeclarations();

  /**
   * Takes the place whose access rights filter the body declarations.
   */
  List<ApexDeclaration> getAccessibleBodyDeclarations(PsiElement place);

  List<? extends ApexTypeDeclaration> getInnerTypeDeclarations();

}
