/*
 * Declaration supertype shared by the read and write property accessors; adds no members.
 */
package com.raldevo.intellij.psi;

public interface ApexPropertyAccessor extends ApexDeclaration {
}
