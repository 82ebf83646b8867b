/*
 * Adds a lookup of the class declaration that contains this constructor.
 */
package com.raldevo.intellij.apex.psi;

public interface ApexConstructorDeclarationExt extends ApexInvokableDeclaration {

  ApexClassDeclaration getContainingTypeDeclaration();
}
