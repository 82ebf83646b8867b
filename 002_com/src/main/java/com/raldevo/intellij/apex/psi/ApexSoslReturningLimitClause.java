/*
 * Returning-clause limit node that reuses the SOQL limit clause node, declared non-null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ApexSoslReturningLimitClause extends PsiElement {

  @NotNull
  ApexSoqlLimitClause getSoqlLimitClause();

}
