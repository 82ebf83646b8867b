/*
 * Describes the while clause of a do-while form: the while keyword is always present, but the
 * condition may be null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexWhileClause extends PsiElement {

  @Nullable
  ApexDoWhileCondition getDoWhileCondition();

  @NotNull
  PsiElement getWhile();

}
