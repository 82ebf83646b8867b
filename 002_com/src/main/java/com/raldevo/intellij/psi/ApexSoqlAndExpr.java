/*
 * Groups SOQL sub-expressions in one list, which is never null but may be empty.
 */
package com.raldevo.intellij.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexSoqlAndExpr extends ApexSoqlExpr {

  @NotNull
  List<ApexSoqlExpr> getSoqlExprList();

}
