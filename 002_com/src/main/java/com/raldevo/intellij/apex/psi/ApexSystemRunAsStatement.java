/*
 * Describes a statement node whose getSystemDotRunas keyword element is always present, while its
 * arguments and code block may each be null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSystemRunAsStatement extends ApexStatement {

  @Nullable
  ApexCodeBlock getCodeBlock();

  @Nullable
  ApexSystemRunAsArguments getSystemRunAsArguments();

  @NotNull
  PsiElement getSystemDotRunas();

}
