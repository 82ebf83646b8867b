/*
 * An expression built from sub-expressions, which are returned as a list that carries no nullness
 * annotation.
 */
package com.raldevo.intellij.apex.psi;

import java.util.List;

public interface ApexCompositeExpression extends ApexExpression {

  List<ApexExpression> getExpressionList();
}
