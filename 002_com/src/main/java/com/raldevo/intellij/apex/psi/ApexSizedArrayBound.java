/*
 * PSI node for one sized array bound that wraps a size expression, which is always present.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ApexSizedArrayBound extends PsiElement {

  @NotNull
  ApexExpression getExpression();

}
