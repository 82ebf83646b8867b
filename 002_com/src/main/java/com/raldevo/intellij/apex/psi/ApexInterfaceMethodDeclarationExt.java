/*
 * Lets an interface method reach its enclosing interface declaration through
 * getContainingTypeDeclaration.
 */
package com.raldevo.intellij.apex.psi;

public interface ApexInterfaceMethodDeclarationExt extends ApexInvokableDeclaration {
  public ApexInterfaceDeclaration getContainingTypeDeclaration();
}
