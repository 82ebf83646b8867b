/*
 * Narrows the declaration contract so a local variable reports its enclosing class declaration.
 */
package com.raldevo.intellij.psi;

public interface ApexLocalVariableDeclarationExt extends ApexDeclaration {

  @Override
  public ApexClassDeclaration getContainingTypeDeclaration();

}
