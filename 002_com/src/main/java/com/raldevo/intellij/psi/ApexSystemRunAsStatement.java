/*
 * PSI node for a System.runAs statement. The System and runAs keywords are declared non-null,
 * while the arguments and the inner statement may be null.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSystemRunAsStatement extends ApexStatement {

  @Nullable
  ApexStatement getStatement();

  @Nullable
  ApexSystemRunAsArguments getSystemRunAsArguments();

  @NotNull
  PsiElement getRunas();

  @NotNull
  PsiElement getSystem();

}
