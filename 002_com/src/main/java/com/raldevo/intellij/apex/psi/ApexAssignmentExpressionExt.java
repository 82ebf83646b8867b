/*
 * Adds named left-hand and right-hand side accessors to an assignment expression.
 */
package com.raldevo.intellij.apex.psi;

public interface ApexAssignmentExpressionExt extends ApexExpression {

  ApexExpression getLhsExpression();

  ApexExpression getRhsExpression();

}
