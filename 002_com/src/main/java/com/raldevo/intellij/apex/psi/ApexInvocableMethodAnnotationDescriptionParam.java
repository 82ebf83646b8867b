/*
 * Represents the description argument of an invocable-method annotation, pairing a keyword that is
 * always present with a string value that may be missing.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexInvocableMethodAnnotationDescriptionParam extends ApexAnnotationParam {

  @NotNull
  PsiElement getDescription();

  @Nullable
  PsiElement getStringLiteral();

}
