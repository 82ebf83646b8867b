/*
 * Wraps one array bound whose size comes from a non-null expression.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ApexSizedArrayBound extends PsiElement {

  @NotNull
  ApexExpression getExpression();

}
