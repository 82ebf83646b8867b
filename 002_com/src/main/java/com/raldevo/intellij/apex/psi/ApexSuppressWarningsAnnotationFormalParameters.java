/*
 * PSI node for the parameters of a SuppressWarnings annotation, giving access to an optional
 * string literal token.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexSuppressWarningsAnnotationFormalParameters extends PsiElement {

  @Nullable
  PsiElement getStringLiteral();

}
