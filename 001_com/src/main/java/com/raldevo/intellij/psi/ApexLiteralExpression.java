/*
 * Represents a literal with a nullable accessor for each literal kind (boolean, floating-point,
 * integer, null and string) and a never-null list of selectors.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexLiteralExpression extends ApexExpression {

  @Nullable
  ApexBooleanLiteral getBooleanLiteral();

  @NotNull
  List<ApexSelector> getSelectorList();

  @Nullable
  PsiElement getFloatingPointLiteral();

  @Nullable
  PsiElement getIntegerLiteral();

  /**
   * A non-null result here is the element for the null literal keyword; a Java null return only
   * means that element is absent.
   */
  @Nullable
  PsiElement getNull();

  @Nullable
  PsiElement getStringLiteral();

}
