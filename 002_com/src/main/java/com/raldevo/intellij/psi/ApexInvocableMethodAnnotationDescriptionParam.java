/*
 * Description parameter of the invocable method annotation, with a non-null keyword element and a
 * string literal value that may be null.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexInvocableMethodAnnotationDescriptionParam extends ApexAnnotationParam {

  @NotNull
  PsiElement getDescription();

  @Nullable
  PsiElement getStringLiteral();

}
