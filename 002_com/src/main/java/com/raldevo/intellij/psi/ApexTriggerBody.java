/*
 * PSI node for a trigger body, which can hold nested types, members and plain statements. Each
 * kind comes back as its own non-null list.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexTriggerBody extends PsiElement {

  @NotNull
  List<ApexClassDeclaration> getClassDeclarationList();

  @NotNull
  List<ApexEnumDeclaration> getEnumDeclarationList();

  @NotNull
  List<ApexFieldDeclaration> getFieldDeclarationList();

  @NotNull
  List<ApexInterfaceDeclaration> getInterfaceDeclarationList();

  @NotNull
  List<ApexMethodDeclaration> getMethodDeclarationList();

  @NotNull
  List<ApexPropertyDeclaration> getPropertyDeclarationList();

  /**
   * Statements come back apart from the declaration lists, so code that walks all of the body's
   * content has to combine them.
   */
  @NotNull
  List<ApexStatement> getStatementList();

}
