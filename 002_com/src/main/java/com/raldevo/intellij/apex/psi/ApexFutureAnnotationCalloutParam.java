/*
 * Callout parameter of a future annotation. The callout token is required, but the boolean literal
 * may be null, so check it before reading its value.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexFutureAnnotationCalloutParam extends ApexAnnotationParam {

  @Nullable
  ApexBooleanLiteral getBooleanLiteral();

  @NotNull
  PsiElement getCallout();

}
