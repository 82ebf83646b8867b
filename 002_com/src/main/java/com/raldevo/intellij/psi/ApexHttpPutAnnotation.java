/*
 * HTTP PUT annotation node declaring one accessor, for its required keyword element.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ApexHttpPutAnnotation extends ApexAnnotation {

  @NotNull
  PsiElement getHttpput();

}
