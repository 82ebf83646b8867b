/*
 * Models a new expression. The new keyword token is always present, while the created type,
 * arguments, collection and initializer children are each nullable. The selector list is nonnull
 * but may be empty. Which optional getters are set depends on the form of expression written, so
 * callers must null-check each one.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexNewExpression extends ApexExpression, ApexNewExpressionExt {

  @Nullable
  ApexArguments getArguments();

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

  @NotNull
  List<ApexSelector> getSelectorList();

  @Nullable
  ApexSetCollection getSetCollection();

  @NotNull
  PsiElement getNew();

}
