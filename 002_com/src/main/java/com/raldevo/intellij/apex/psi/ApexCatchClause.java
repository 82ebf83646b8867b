/*
 * Catch clause node that owns declarations; the catch keyword is required, while its parameters
 * and block may be missing, so null-check them.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexCatchClause extends ApexDeclarationOwner {

  @Nullable
  ApexCatchBlock getCatchBlock();

  @Nullable
  ApexCatchFormalParameters getCatchFormalParameters();

  @NotNull
  PsiElement getCatch();

}
