/*
 * Models a reference expression made of a required identifier and optional selectors, which are
 * null when absent.
 */
package com.raldevo.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSimpleRefExpression extends ApexExpression {

  @NotNull
  ApexIdentifier getIdentifier();

  @Nullable
  ApexSelectors getSelectors();

}
