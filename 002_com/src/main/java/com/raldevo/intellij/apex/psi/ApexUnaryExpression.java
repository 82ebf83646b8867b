/*
 * Supertype of the unary minus and plus nodes, exposing their one operand.
 */
package com.raldevo.intellij.apex.psi;

public interface ApexUnaryExpression extends ApexExpression {

  ApexExpression getExpression();
}
