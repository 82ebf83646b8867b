/*
 * Pairs a required AVG keyword element with an optional field name, which is null when absent.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoqlAvgAggregate extends PsiElement {

  @NotNull
  PsiElement getAvg();

  @Nullable
  ApexSobjectFieldName getSobjectFieldName();

}
