/*
 * Invocation selector node whose arguments element is declared non-null.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ApexInvocationSelector extends PsiElement {

  @NotNull
  ApexArguments getArguments();

}
