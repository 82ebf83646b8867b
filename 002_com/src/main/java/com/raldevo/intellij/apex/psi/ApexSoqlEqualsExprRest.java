/*
 * Holds the value that follows an equals operator; that value may be null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexSoqlEqualsExprRest extends PsiElement {

  @Nullable
  ApexSoqlValue getSoqlValue();

}
