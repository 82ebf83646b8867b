/*
 * An expression whose selectors, ApexSoqlQuery and ApexSoslQuery children are all nullable, so
 * callers test which are present.
 */
package com.raldevo.intellij.apex.psi;

import org.jetbrains.annotations.Nullable;

public interface ApexQueryExpression extends ApexExpression {

  @Nullable
  ApexSelectors getSelectors();

  @Nullable
  ApexSoqlQuery getSoqlQuery();

  @Nullable
  ApexSoslQuery getSoslQuery();

}
