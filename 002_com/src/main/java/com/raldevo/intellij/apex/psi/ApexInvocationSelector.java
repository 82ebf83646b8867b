/*
 * Represents the argument part of a call, whose argument node is declared non-null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ApexInvocationSelector extends PsiElement {

  @NotNull
  ApexArguments getArguments();

}
