/*
 * Declares the operations shared by Apex type declarations: namespace lookup, the body element,
 * links to base, derived and implemented types, and several views of member declarations,
 * including one taken relative to a given element.
 */
package com.raldevo.intellij.apex.psi;

import com.raldevo.intellij.common.psi.Foldable;
import com.intellij.psi.PsiElement;

import java.util.List;

public interface ApexTypeDeclaration extends ApexDeclaration,
                                             ApexDeclarationOwner,
                                             ApexDeclarationScope,
                                             Foldable {

  String getNamespace();

  String getNamespaceDelimiter();

  PsiElement getBodyElement();

  /**
   * Base types are offered both as full-name strings and as declaration nodes.
   */
  List<String> getBaseDeclarationFullNames();
  List<? extends ApexTypeDeclaration> getBaseDeclarations();

  List<? extends ApexTypeDeclaration> getDerivedDeclarations();

  List<ApexTypeDeclaration> getAllImplementedTypeDeclarations();

  List<ApexDeclaration> getBodyDeclarations();
  List<ApexDeclaration> getPhysicalBodyDeclarations();
  List<ApexDeclaration> getAllBodyDeclarations();
  /**
   * Unlike the other body lists, this one takes a context element as input.
   */
  List<ApexDeclaration> getAccessibleBodyDeclarations(PsiElement context);
  List<? extends ApexTypeDeclaration> getInnerTypeDeclarations();

}
