/*
 * Adds queries that tell whether a variable belongs to a field or a local declaration, and that
 * return the enclosing declaration of that kind.
 */
package com.raldevo.intellij.psi;

public interface ApexVariableDeclarationExt extends ApexDeclaration {

  /**
   * The containing type is narrowed to a class declaration.
   */
  @Override
  ApexClassDeclaration getContainingTypeDeclaration();

  ApexFieldDeclaration getFieldDeclaration();

  ApexLocalVariableDeclaration getLocalVariableDeclaration();

  boolean isFieldDeclaration();

  boolean isLocalVariableDeclaration();

}
