/*
 * Adds to a property declaration a way to reach its enclosing class declaration.
 */
package com.raldevo.intellij.psi;

public interface ApexPropertyDeclarationExt extends ApexDeclaration {

    public ApexClassDeclaration getContainingTypeDeclaration();
}
