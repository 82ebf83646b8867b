/*
 * Represents the icon-name argument of an invocable-method annotation: a keyword that is always
 * present and a nullable string value.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexInvocableMethodAnnotationIconNameParam extends ApexAnnotationParam {

  @NotNull
  PsiElement getIconname();

  @Nullable
  PsiElement getStringLiteral();

}
