/*
 * Narrows an interface method's containing type declaration to an interface declaration.
 */
package com.raldevo.intellij.psi;

public interface ApexInterfaceMethodDeclarationExt extends ApexInvokableDeclaration {
    ApexInterfaceDeclaration getContainingTypeDeclaration();
}
