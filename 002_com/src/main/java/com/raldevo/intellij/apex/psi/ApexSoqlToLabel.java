/*
 * PSI view of a tolabel call: the keyword token is non-null, while its field list may be null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoqlToLabel extends PsiElement {

  @Nullable
  ApexSoqlToLabelFields getSoqlToLabelFields();

  @NotNull
  PsiElement getTolabel();

}
