/*
 * Finally clause node whose only declared child is its required code block.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ApexFinallyBlock extends PsiElement {

  @NotNull
  ApexCodeBlock getCodeBlock();

}
