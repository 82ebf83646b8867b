/*
 * Joins a required COUNT keyword element with an optional field name; the field name is null when
 * absent.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoqlCountAggregate extends PsiElement {

  @NotNull
  PsiElement getCount();

  @Nullable
  ApexSobjectFieldName getSobjectFieldName();

}
