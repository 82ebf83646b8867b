/*
 * Narrows the containing type declaration of a property to ApexClassDeclaration.
 */
package com.raldevo.intellij.apex.psi;

public interface ApexPropertyDeclarationExt extends ApexDeclaration {

  @Override
  ApexClassDeclaration getContainingTypeDeclaration();
}
