/*
 * HTTP DELETE annotation node declaring one accessor, for its required keyword element.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ApexHttpDeleteAnnotation extends ApexAnnotation {

  @NotNull
  PsiElement getHttpdelete();

}
