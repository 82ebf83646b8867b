/*
 * Continue statement whose continue element is annotated as always present.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ApexContinueStatement extends ApexStatement {

  @NotNull
  PsiElement getContinue();

}
