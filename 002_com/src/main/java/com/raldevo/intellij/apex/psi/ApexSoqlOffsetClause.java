/*
 * PSI view of an offset clause: the keyword is declared non-null, and the amount is given by a
 * bind expression or an integer literal, each of which may be null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoqlOffsetClause extends PsiElement {

  @Nullable
  ApexSoqlBindExpr getSoqlBindExpr();

  @Nullable
  PsiElement getIntegerLiteral();

  @NotNull
  PsiElement getOffset();

}
