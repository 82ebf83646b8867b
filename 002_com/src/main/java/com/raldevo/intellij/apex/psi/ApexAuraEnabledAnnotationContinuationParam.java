/*
 * PSI contract for the continuation parameter of an AuraEnabled annotation: a required keyword
 * token and an optional boolean literal value.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexAuraEnabledAnnotationContinuationParam extends ApexAnnotationParam {

  @NotNull
  PsiElement getContinuation();

  @Nullable
  ApexBooleanLiteral getBooleanLiteral();

}
