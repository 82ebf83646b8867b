/*
 * Adds checks for whether the variable belongs to a field or a local declaration, getters for
 * either owner, and a containing declaration narrowed to a class.
 */
package com.raldevo.intellij.apex.psi;

public interface ApexVariableDeclarationExt extends ApexDeclaration {
  boolean isFieldDeclaration();

  @Override
  ApexClassDeclaration getContainingTypeDeclaration();

  ApexFieldDeclaration getFieldDeclaration();

  ApexLocalVariableDeclaration getLocalVariableDeclaration();

  boolean isLocalVariableDeclaration();
}
