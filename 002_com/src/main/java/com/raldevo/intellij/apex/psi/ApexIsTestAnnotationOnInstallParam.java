/*
 * Represents the on-install argument of a test annotation: a keyword that is always present and a
 * boolean value that may be null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexIsTestAnnotationOnInstallParam extends ApexAnnotationParam {

  @Nullable
  ApexBooleanLiteral getBooleanLiteral();

  @NotNull
  PsiElement getOninstall();

}
