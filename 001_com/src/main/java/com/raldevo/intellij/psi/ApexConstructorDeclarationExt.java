/*
 * Narrows a constructor's containing type declaration from the general type to a class
 * declaration.
 */
package com.raldevo.intellij.psi;

public interface ApexConstructorDeclarationExt extends ApexInvokableDeclaration {
    ApexClassDeclaration getContainingTypeDeclaration();
}
