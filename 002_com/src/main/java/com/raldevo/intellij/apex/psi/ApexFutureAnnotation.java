/*
 * Future annotation node. The keyword token from getFuture is declared non-null, while its
 * formal-parameter node may be absent and return null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexFutureAnnotation extends ApexAnnotation {

  @Nullable
  ApexFutureAnnotationFormalParameters getFutureAnnotationFormalParameters();

  @NotNull
  PsiElement getFuture();

}
