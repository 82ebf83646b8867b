/*
 * PSI view of a with highlight clause made of two non-null tokens.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ApexSoslWithHighlightClause extends PsiElement {

  @NotNull
  PsiElement getHighlight();

  @NotNull
  PsiElement getWith();

}
