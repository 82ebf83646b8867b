/*
 * SOQL from-clause entry: the object is required, while the optional as keyword and the alias may
 * each be null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoqlFromObjectAndAlias extends PsiElement {

  @Nullable
  ApexSoqlAlias getSoqlAlias();

  @NotNull
  ApexSoqlFromObject getSoqlFromObject();

  @Nullable
  PsiElement getAs();

}
