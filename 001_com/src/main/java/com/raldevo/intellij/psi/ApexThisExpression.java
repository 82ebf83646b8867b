/*
 * Exposes the parts of a this expression: a required this token, an optional reference and a
 * non-null selector list.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexThisExpression extends ApexExpression {

  @Nullable
  ApexRefExpression getRefExpression();

  @NotNull
  List<ApexSelector> getSelectorList();

  @NotNull
  PsiElement getThis();

}
