/*
 * Describes an expression node whose operand expressions come back together as one list marked not
 * null.
 */
package com.raldevo.intellij.apex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexUrshiftExpression extends ApexExpression {

  @NotNull
  List<ApexExpression> getExpressionList();

}
