/*
 * PSI node for a try block, which wraps a code block that is declared non-null.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ApexTryBlock extends PsiElement {

  @NotNull
  ApexCodeBlock getCodeBlock();

}
