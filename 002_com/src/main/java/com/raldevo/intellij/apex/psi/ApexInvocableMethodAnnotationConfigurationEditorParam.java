/*
 * Represents the configuration-editor argument of an invocable-method annotation: its keyword is
 * always present, and its string value is nullable.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexInvocableMethodAnnotationConfigurationEditorParam extends ApexAnnotationParam {

  @NotNull
  PsiElement getConfigurationeditor();

  /**
   * Check for null before reading the value text.
   */
  @Nullable
  PsiElement getStringLiteral();

}
