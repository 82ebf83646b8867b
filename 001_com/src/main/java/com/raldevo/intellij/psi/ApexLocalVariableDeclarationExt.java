/*
 * Declares a local variable declaration that can return its enclosing class declaration.
 */
package com.raldevo.intellij.psi;

public interface ApexLocalVariableDeclarationExt extends ApexDeclaration {
    ApexClassDeclaration getContainingTypeDeclaration();
}
