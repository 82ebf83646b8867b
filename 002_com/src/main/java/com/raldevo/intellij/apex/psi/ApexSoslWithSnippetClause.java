/*
 * PSI view of a with snippet clause, with non-null with and snippet tokens and a target-length
 * node that may be null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoslWithSnippetClause extends PsiElement {

  @Nullable
  ApexSoslWithSnippetTargetLength getSoslWithSnippetTargetLength();

  @NotNull
  PsiElement getSnippet();

  @NotNull
  PsiElement getWith();

}
