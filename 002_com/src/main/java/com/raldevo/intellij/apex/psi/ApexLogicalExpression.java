/*
 * Groups logical expressions under the composite expression contract and adds no members of its
 * own.
 */
package com.raldevo.intellij.apex.psi;

public interface ApexLogicalExpression extends ApexCompositeExpression {
}
