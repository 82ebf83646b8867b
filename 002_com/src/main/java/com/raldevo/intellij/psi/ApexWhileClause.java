/*
 * PSI node for a while clause. The while keyword is declared non-null, while its do-while
 * condition may be null.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexWhileClause extends PsiElement {

  @Nullable
  ApexDoWhileCondition getDoWhileCondition();

  @NotNull
  PsiElement getWhile();

}
