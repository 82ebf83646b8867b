/*
 * An AND node usable both as ApexSoqlExpr and as ApexSoqlLogicalExpression, with its
 * sub-expressions in a non-null list.
 */
package com.raldevo.intellij.apex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexSoqlAndExpr extends ApexSoqlExpr, ApexSoqlLogicalExpression {

  @NotNull
  List<ApexSoqlExpr> getSoqlExprList();

}
