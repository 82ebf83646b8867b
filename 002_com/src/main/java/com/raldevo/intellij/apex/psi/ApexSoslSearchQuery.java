/*
 * PSI view of a search term, given either as a bind expression or as a string literal, both
 * nullable.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexSoslSearchQuery extends PsiElement {

  @Nullable
  ApexSoqlBindExpr getSoqlBindExpr();

  @Nullable
  PsiElement getStringLiteral();

}
