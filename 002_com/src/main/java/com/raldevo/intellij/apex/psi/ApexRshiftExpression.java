/*
 * PSI node for a right-shift expression, typed as an expression so it can nest inside others.
 */
package com.raldevo.intellij.apex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexRshiftExpression extends ApexExpression {

  /**
   * Operands come back as one list, not as named left and right getters.
   */
  @NotNull
  List<ApexExpression> getExpressionList();

}
