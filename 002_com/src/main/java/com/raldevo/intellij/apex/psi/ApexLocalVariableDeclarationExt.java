/*
 * Narrows the containing type of a local declaration to a class declaration.
 */
package com.raldevo.intellij.apex.psi;

public interface ApexLocalVariableDeclarationExt extends ApexDeclaration {
    @Override
    ApexClassDeclaration getContainingTypeDeclaration();
}
