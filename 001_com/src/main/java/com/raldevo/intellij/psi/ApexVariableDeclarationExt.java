package com.raldevo.intellij.psi;

/**
* Common interface for local and field variable declarations.
*/
public interface ApexVariableDeclarationExt extends ApexDeclaration {

  ApexClassDeclaration getContainingTypeDeclaration();

  /**
   * Unlike the generated interfaces beside it, these getters carry no nullness annotations.
   */
  ApexFieldDeclaration getFieldDeclaration();

  ApexLocalVariableDeclaration getLocalVariableDeclaration();

  boolean isFieldDeclaration();

  boolean isLocalVariableDeclaration();
}
