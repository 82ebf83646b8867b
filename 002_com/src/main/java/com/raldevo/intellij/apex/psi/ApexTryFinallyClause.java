/*
 * Describes a finally clause: the finally keyword element is always present, but the block after
 * it may be null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexTryFinallyClause extends PsiElement {

  @Nullable
  ApexFinallyBlock getFinallyBlock();

  @NotNull
  PsiElement getFinally();

}
