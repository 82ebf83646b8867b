/*
 * PSI view of a find clause, with a non-null keyword token, a search query that may be null and a
 * no-argument tolabel node that may be null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoslFindClause extends PsiElement {

  @Nullable
  ApexSoslSearchQuery getSoslSearchQuery();

  @Nullable
  ApexSoslToLabelNoArgs getSoslToLabelNoArgs();

  @NotNull
  PsiElement getFind();

}
