/*
 * Annotation parameter node for a scope setting: the scope keyword is required, but its string
 * literal value may be null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexAuraEnabledAnnotationScopeParam extends ApexAnnotationParam {

  @NotNull
  PsiElement getScope();

  @Nullable
  PsiElement getStringLiteral();

}
