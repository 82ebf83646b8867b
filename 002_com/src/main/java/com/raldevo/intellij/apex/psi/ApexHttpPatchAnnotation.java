/*
 * Annotation node whose only member returns the httppatch keyword token, declared non-null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ApexHttpPatchAnnotation extends ApexAnnotation {

  @NotNull
  PsiElement getHttppatch();

}
