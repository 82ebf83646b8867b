/*
 * Represents the category argument of an invocable-method annotation: its keyword element is
 * always present, while its string value may be absent.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexInvocableMethodAnnotationCategoryParam extends ApexAnnotationParam {

  @NotNull
  PsiElement getCategory();

  /**
   * Null when no string literal was parsed after the keyword, so check it before reading its text.
   */
  @Nullable
  PsiElement getStringLiteral();

}
