/*
 * Else branch of an if statement. The else token is declared non-null, but the statement after it
 * may be null, so guard it before descending.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexIfElseClause extends PsiElement {

  @Nullable
  ApexStatement getStatement();

  @NotNull
  PsiElement getElse();

}
