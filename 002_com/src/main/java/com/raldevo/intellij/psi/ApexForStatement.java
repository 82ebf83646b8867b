/*
 * For loop node that also owns declarations. It gives its header, its body statement and the
 * required for keyword. The header and the body are nullable.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexForStatement extends ApexStatement, ApexDeclarationOwner {

  @Nullable
  ApexForControl getForControl();

  @Nullable
  ApexStatement getStatement();

  @NotNull
  PsiElement getFor();

}
