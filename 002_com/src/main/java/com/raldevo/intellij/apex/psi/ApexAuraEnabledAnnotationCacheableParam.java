/*
 * Annotation parameter that always has a cacheable keyword token and may also carry a boolean
 * literal value.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexAuraEnabledAnnotationCacheableParam extends ApexAnnotationParam {

  @Nullable
  ApexBooleanLiteral getBooleanLiteral();

  @NotNull
  PsiElement getCacheable();

}
