/*
 * PSI view of a NOT IN right side: the not token is declared non-null, while the in token and its
 * operand, either a bind expression or a parenthesized set, may each be null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoqlNotInExprRest extends PsiElement {

  @Nullable
  ApexSoqlBindExpr getSoqlBindExpr();

  @Nullable
  ApexSoqlParenthesizedSetValue getSoqlParenthesizedSetValue();

  @Nullable
  PsiElement getIn();

  @NotNull
  PsiElement getSoqlNot();

}
