/*
 * Wraps a day-in-month call: the keyword leaf is always present, while its left-hand-side argument
 * may be null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoqlDayInMonth extends PsiElement {

  @Nullable
  ApexSoqlExprLeftHandSide getSoqlExprLeftHandSide();

  @NotNull
  PsiElement getDayInMonth();

}
