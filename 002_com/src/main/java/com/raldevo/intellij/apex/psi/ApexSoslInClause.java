/*
 * PSI view of a SOSL in clause, with a non-null in token, a search group that may be null and a
 * convertcurrency node that may be null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoslInClause extends PsiElement {

  @Nullable
  ApexSoslConvertCurrency getSoslConvertCurrency();

  @Nullable
  ApexSoslSearchGroup getSoslSearchGroup();

  @NotNull
  PsiElement getIn();

}
