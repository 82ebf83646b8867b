/*
 * Class body node that sorts its members by kind: nested classes, interfaces and enums,
 * constructors, fields, properties, methods and static initializers. Each getter returns a
 * non-null list that may be empty, so callers can iterate over it without a null check.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexClassBody extends PsiElement {

  @NotNull
  List<ApexClassDeclaration> getClassDeclarationList();

  @NotNull
  List<ApexConstructorDeclaration> getConstructorDeclarationList();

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
  List<ApexStaticInitializer> getStaticInitializerList();

}
