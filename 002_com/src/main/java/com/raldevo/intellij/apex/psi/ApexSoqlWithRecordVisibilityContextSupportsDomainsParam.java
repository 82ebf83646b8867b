/*
 * PSI node for the supportsdomains parameter: a required keyword token and an optional boolean
 * literal value.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoqlWithRecordVisibilityContextSupportsDomainsParam extends PsiElement {

  @NotNull
  PsiElement getSupportsdomains();

  @Nullable
  ApexBooleanLiteral getBooleanLiteral();

}
