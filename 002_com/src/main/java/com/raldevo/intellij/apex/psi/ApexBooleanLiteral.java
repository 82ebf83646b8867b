/*
 * Boolean literal node; the true and false token getters are each nullable.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexBooleanLiteral extends PsiElement {

  @Nullable
  PsiElement getFalse();

  @Nullable
  PsiElement getTrue();

}
