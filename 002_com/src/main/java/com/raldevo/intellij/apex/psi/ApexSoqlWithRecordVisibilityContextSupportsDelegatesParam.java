/*
 * PSI node for the supportsdelegates parameter: a required keyword token and an optional boolean
 * literal value.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoqlWithRecordVisibilityContextSupportsDelegatesParam extends PsiElement {

  @NotNull
  PsiElement getSupportsdelegates();

  @Nullable
  ApexBooleanLiteral getBooleanLiteral();

}
