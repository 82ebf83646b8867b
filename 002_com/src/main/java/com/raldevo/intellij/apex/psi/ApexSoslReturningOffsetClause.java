/*
 * Returning-clause offset node that reuses the SOQL offset clause node, declared non-null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ApexSoslReturningOffsetClause extends PsiElement {

  @NotNull
  ApexSoqlOffsetClause getSoqlOffsetClause();

}
