/*
 * A PSI element whose only accessor, getNew, is declared @NotNull.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ApexNewSelector extends PsiElement {

  @NotNull
  PsiElement getNew();

}
