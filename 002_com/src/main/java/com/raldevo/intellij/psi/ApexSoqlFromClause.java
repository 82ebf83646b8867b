package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * FROM is always present. The alias, AS and the object are each nullable independently, so do not
 * infer one from another.
 */
public interface ApexSoqlFromClause extends PsiElement {

  @Nullable
  ApexSoqlAlias getSoqlAlias();

  @Nullable
  ApexSoqlFromObject getSoqlFromObject();

  @Nullable
  PsiElement getAs();

  @NotNull
  PsiElement getFrom();

}
