/*
 * Models a creation expression that is at once an expression, an invocation and an
 * ApexNewExpressionExt. Only getNew is @NotNull; the type, collection and initializer children are
 * all nullable, so callers test which of them are present.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexNewExpression extends ApexExpression, ApexInvocation, ApexNewExpressionExt {

  @Nullable
  ApexArrayInstanceInitializer getArrayInstanceInitializer();

  @Nullable
  ApexDeclaredType getDeclaredType();

  @Nullable
  ApexListCollection getListCollection();

  @Nullable
  ApexListInstanceInitializer getListInstanceInitializer();

  @Nullable
  ApexMapCollection getMapCollection();

  @Nullable
  ApexMapInstanceInitializer getMapInstanceInitializer();

  @Nullable
  ApexPrimitiveType getPrimitiveType();

  /**
   * Overrides the supertype's getSelectors and keeps its result nullable.
   */
  @Nullable
  @Override
  ApexSelectors getSelectors();

  @Nullable
  ApexSetCollection getSetCollection();

  @NotNull
  PsiElement getNew();

}
