/*
 * Right side of a like comparison: the keyword is required, but the compared value may be null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoqlLikeExprRest extends PsiElement {

  @Nullable
  ApexSoqlValue getSoqlValue();

  @NotNull
  PsiElement getLike();

}
