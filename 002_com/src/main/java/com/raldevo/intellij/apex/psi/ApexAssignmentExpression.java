/*
 * Represents an assignment with a never-null operator and its operands as one list; the Ext parent
 * adds named left-hand and right-hand accessors over the same operands.
 */
package com.raldevo.intellij.apex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexAssignmentExpression extends ApexAssignmentExpressionExt, ApexExpression {

  @NotNull
  ApexAssignmentOperator getAssignmentOperator();

  @NotNull
  List<ApexExpression> getExpressionList();

}
