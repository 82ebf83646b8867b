/*
 * SOQL expression node that holds its operand expressions as a non-null list.
 */
package com.raldevo.intellij.apex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexSoqlOrExpr extends ApexSoqlExpr {

  @NotNull
  List<ApexSoqlExpr> getSoqlExprList();

}
