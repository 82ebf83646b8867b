/*
 * PSI view of one SOQL value. Every getter is nullable, one per value form: a bind expression, a
 * date constant or one of the literal kinds. Callers find the form by testing each getter for a
 * non-null result.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexSoqlValue extends PsiElement {

  @Nullable
  ApexSoqlBindExpr getSoqlBindExpr();

  @Nullable
  ApexSoqlDateConstant getSoqlDateConstant();

  @Nullable
  PsiElement getDateLiteral();

  @Nullable
  PsiElement getDateTimeLiteral();

  @Nullable
  PsiElement getFalse();

  @Nullable
  PsiElement getFloatingPointLiteral();

  @Nullable
  PsiElement getIntegerLiteral();

  @Nullable
  PsiElement getNull();

  @Nullable
  PsiElement getStringLiteral();

  @Nullable
  PsiElement getTrue();

}
