/*
 * Narrows the invokable contract so an interface method reports its enclosing interface
 * declaration.
 */
package com.raldevo.intellij.psi;

public interface ApexInterfaceMethodDeclarationExt extends ApexInvokableDeclaration {

  ApexInterfaceDeclaration getContainingTypeDeclaration();

}
