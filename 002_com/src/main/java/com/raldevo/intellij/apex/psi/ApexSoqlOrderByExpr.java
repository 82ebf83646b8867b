/*
 * SOQL expression node that lists its order-by fields in a non-null list, which may be empty.
 */
package com.raldevo.intellij.apex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexSoqlOrderByExpr extends ApexSoqlExpr {

  @NotNull
  List<ApexSoqlOrderByField> getSoqlOrderByFieldList();

}
