/*
 * Wraps one Apex expression inside SOQL; getExpression may return null.
 */
package com.raldevo.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface ApexSoqlBindExpr extends ApexSoqlExpr {

  @Nullable
  ApexExpression getExpression();

}
