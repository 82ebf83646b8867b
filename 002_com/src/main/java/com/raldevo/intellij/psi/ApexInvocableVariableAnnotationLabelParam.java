/*
 * Label parameter of the invocable variable annotation, with a non-null keyword element and a
 * string literal value that may be null.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexInvocableVariableAnnotationLabelParam extends ApexAnnotationParam {

  @NotNull
  PsiElement getLabel();

  @Nullable
  PsiElement getStringLiteral();

}
