/*
 * Class declaration node, stub-based on ApexClassDeclarationStub and extending
 * ApexClassDeclarationExt. The class keyword, annotations and modifiers are non-null. The name,
 * extends clause, implements clause and body are nullable, so any caller that reads them must
 * check for null first.
 */
package com.raldevo.intellij.apex.psi;

import com.raldevo.intellij.apex.psi.stub.ApexClassDeclarationStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexClassDeclaration extends ApexClassDeclarationExt, StubBasedPsiElement<ApexClassDeclarationStub> {

  @NotNull
  ApexClassAnnotations getClassAnnotations();

  @Nullable
  ApexClassBody getClassBody();

  @Nullable
  ApexClassExtendsClause getClassExtendsClause();

  @Nullable
  ApexClassImplementsClause getClassImplementsClause();

  @NotNull
  ApexClassModifiers getClassModifiers();

  @Nullable
  ApexClassNameIdentifier getClassNameIdentifier();

  @NotNull
  PsiElement getApexClass();

}
