/*
 * PSI view of a returning clause, with a non-null keyword token, an object type list that may be
 * null and a tolabel node that may be null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoslReturningClause extends PsiElement {

  @Nullable
  ApexSoslObjectTypes getSoslObjectTypes();

  @Nullable
  ApexSoslToLabel getSoslToLabel();

  @NotNull
  PsiElement getReturning();

}
