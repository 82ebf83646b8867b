/*
 * Interface body node. It exposes its nested enums, nested interfaces and method declarations as
 * three separate non-null lists, so members of one kind need no filtering.
 */
package com.raldevo.intellij.apex.psi;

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
