/*
 * PSI view of a not-equals comparison's right side, exposing the compared value, which may be
 * null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexSoqlNotEqualsExprRest extends PsiElement {

  @Nullable
  ApexSoqlValue getSoqlValue();

}
