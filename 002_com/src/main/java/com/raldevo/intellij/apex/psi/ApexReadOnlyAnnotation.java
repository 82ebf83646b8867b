/*
 * An annotation node whose getReadonly element is declared @NotNull.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ApexReadOnlyAnnotation extends ApexAnnotation {

  @NotNull
  PsiElement getReadonly();

}
