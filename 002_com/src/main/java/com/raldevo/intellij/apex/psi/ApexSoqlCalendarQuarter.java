/*
 * Holds a non-null CALENDAR_QUARTER keyword element and a left-hand-side expression that may be
 * missing.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoqlCalendarQuarter extends PsiElement {

  @NotNull
  PsiElement getCalendarQuarter();

  @Nullable
  ApexSoqlExprLeftHandSide getSoqlExprLeftHandSide();

}
