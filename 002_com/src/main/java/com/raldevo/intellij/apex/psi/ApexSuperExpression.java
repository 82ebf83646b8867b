/*
 * Super expression with a required super token and an optional expression, reference and
 * selectors. Unlike ApexThisExpression, it returns its selectors as one ApexSelectors element
 * rather than a list.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSuperExpression extends ApexExpression {

  @Nullable
  ApexExpression getExpression();

  @Nullable
  ApexRefExpression getRefExpression();

  @NotNull
  PsiElement getSuper();

  @Nullable
  ApexSelectors getSelectors();

}
