/*
 * Holds the right side of an excludes test as a required keyword leaf plus a bind expression and a
 * parenthesized set value, both nullable.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoqlExcludesExprRest extends PsiElement {

  @Nullable
  ApexSoqlBindExpr getSoqlBindExpr();

  @Nullable
  ApexSoqlParenthesizedSetValue getSoqlParenthesizedSetValue();

  @NotNull
  PsiElement getExcludes();

}
