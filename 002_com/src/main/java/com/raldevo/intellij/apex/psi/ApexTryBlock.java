/*
 * Describes the try part of a try statement, which always holds a code block.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ApexTryBlock extends PsiElement {

  @NotNull
  ApexCodeBlock getCodeBlock();

}
