/*
 * Interface body node listing nested enums, nested interfaces and method declarations as separate
 * lists. Each list is empty rather than null when there are no members of that kind.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexInterfaceBody extends PsiElement {

  @NotNull
  List<ApexEnumDeclaration> getEnumDeclarationList();

  @NotNull
  List<ApexInterfaceDeclaration> getInterfaceDeclarationList();

  @NotNull
  List<ApexInterfaceMethodDeclaration> getInterfaceMethodDeclarationList();

}
