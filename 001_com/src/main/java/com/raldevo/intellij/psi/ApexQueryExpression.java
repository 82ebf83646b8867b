/*
 * Models a query expression with a nullable SOQL query, a nullable SOSL query and a nonnull
 * selector list, which may be empty.
 */
package com.raldevo.intellij.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexQueryExpression extends ApexExpression {

  @NotNull
  List<ApexSelector> getSelectorList();

  @Nullable
  ApexSoqlQuery getSoqlQuery();

  @Nullable
  ApexSoslQuery getSoslQuery();

}
