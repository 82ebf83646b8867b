/*
 * Describes the body of a trigger, which can hold nested class, enum, interface, field, method and
 * property declarations alongside plain statements. Each getter returns a list of one kind of
 * child and is marked not null, so a kind that is absent should come back as an empty list.
 */
package com.raldevo.intellij.apex.psi;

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

  @NotNull
  List<ApexStatement> getStatementList();

}
