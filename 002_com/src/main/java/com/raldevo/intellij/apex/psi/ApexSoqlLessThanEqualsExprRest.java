/*
 * Right side of a less-or-equal comparison; its value may be null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexSoqlLessThanEqualsExprRest extends PsiElement {

  @Nullable
  ApexSoqlValue getSoqlValue();

}
