/*
 * Future annotation node with a required future keyword element and a parameter group that is null
 * when absent.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexFutureAnnotation extends ApexAnnotation {

  @Nullable
  ApexFutureAnnotationFormalParameters getFutureAnnotationFormalParameters();

  @NotNull
  PsiElement getFuture();

}
