/*
 * SOQL expression node that wraps one inner expression, which may be null.
 */
package com.raldevo.intellij.apex.psi;

import org.jetbrains.annotations.Nullable;

public interface ApexSoqlSubExpr extends ApexSoqlExpr {

  @Nullable
  ApexSoqlExpr getSoqlExpr();

}
