/*
 * A PSI element for a primitive type. Each of its getters returns a PsiElement or null, so callers
 * find the type that is present by testing the getters in turn for a non-null result.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexPrimitiveType extends PsiElement {

  @Nullable
  PsiElement getBlob();

  @Nullable
  PsiElement getBoolean();

  @Nullable
  PsiElement getDate();

  @Nullable
  PsiElement getDatetime();

  @Nullable
  PsiElement getDecimal();

  @Nullable
  PsiElement getDouble();

  @Nullable
  PsiElement getId();

  @Nullable
  PsiElement getInteger();

  @Nullable
  PsiElement getLong();

  @Nullable
  PsiElement getString();

  @Nullable
  PsiElement getTime();

}
