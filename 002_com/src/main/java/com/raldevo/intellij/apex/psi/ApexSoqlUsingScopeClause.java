/*
 * PSI view of a using scope clause: the using token is non-null, while the scope token and the
 * filter scope may each be null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoqlUsingScopeClause extends PsiElement {

  @Nullable
  ApexSoqlFilterScope getSoqlFilterScope();

  @Nullable
  PsiElement getScope();

  @NotNull
  PsiElement getUsing();

}
