/*
 * Select-list item for an aggregate call. It has one nullable getter per aggregate kind, which
 * callers test in turn to find the one present, plus an optional alias.
 */
package com.raldevo.intellij.apex.psi;


import org.jetbrains.annotations.Nullable;

public interface ApexSoqlSelectAggregate extends ApexSoqlSelectItem {

  @Nullable
  ApexSoqlAlias getSoqlAlias();

  @Nullable
  ApexSoqlAvgAggregate getSoqlAvgAggregate();

  @Nullable
  ApexSoqlCountAggregate getSoqlCountAggregate();

  @Nullable
  ApexSoqlCountDistinctAggregate getSoqlCountDistinctAggregate();

  @Nullable
  ApexSoqlMaxAggregate getSoqlMaxAggregate();

  @Nullable
  ApexSoqlMinAggregate getSoqlMinAggregate();

  @Nullable
  ApexSoqlSumAggregate getSoqlSumAggregate();

}
