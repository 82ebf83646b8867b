/*
 * Break statement node, a kind of ApexStatement holding its required keyword.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ApexBreakStatement extends ApexStatement {

  @NotNull
  PsiElement getBreak();

}
