/*
 * A subtype of binary expression that adds no methods; ApexNotEqualsExpression implements it.
 */
package com.raldevo.intellij.apex.psi;

public interface ApexRelationalExpression extends ApexBinaryExpression {

}
