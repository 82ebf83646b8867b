/*
 * Joins a required COUNT_DISTINCT keyword element with a field name that is null when absent.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoqlCountDistinctAggregate extends PsiElement {

  @NotNull
  PsiElement getCountDistinct();

  @Nullable
  ApexSobjectFieldName getSobjectFieldName();

}
