/*
 * Syntax tree node for one argument, exposing its non-null wrapped expression.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface ApexArgument extends PsiElement {

  @NotNull
  ApexExpression getExpression();

}
