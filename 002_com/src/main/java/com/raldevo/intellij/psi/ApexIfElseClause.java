/*
 * Else branch node with a required else keyword and a statement that may be null.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexIfElseClause extends PsiElement {

  @Nullable
  ApexStatement getStatement();

  @NotNull
  PsiElement getElse();

}
