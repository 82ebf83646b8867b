/*
 * A SOQL expression node that wraps an Apex expression, which may be null.
 */
package com.raldevo.intellij.apex.psi;

import org.jetbrains.annotations.Nullable;

public interface ApexSoqlBindExpr extends ApexSoqlExpr {

  @Nullable
  ApexExpression getExpression();

}
