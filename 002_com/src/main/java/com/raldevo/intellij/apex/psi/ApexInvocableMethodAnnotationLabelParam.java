/*
 * Represents the label argument of an invocable-method annotation: a keyword that is always
 * present and a nullable string value.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexInvocableMethodAnnotationLabelParam extends ApexAnnotationParam {

  @NotNull
  PsiElement getLabel();

  @Nullable
  PsiElement getStringLiteral();

}
