/*
 * Right side of an includes comparison: the keyword is required, and the values come from a bind
 * expression or a parenthesized set value, each nullable.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoqlIncludesExprRest extends PsiElement {

  @Nullable
  ApexSoqlBindExpr getSoqlBindExpr();

  @Nullable
  ApexSoqlParenthesizedSetValue getSoqlParenthesizedSetValue();

  @NotNull
  PsiElement getIncludes();

}
