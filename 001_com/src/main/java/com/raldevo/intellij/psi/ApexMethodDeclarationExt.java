/*
 * Adds to an invokable declaration its enclosing class declaration and a base declaration's full
 * name as a string.
 */
package com.raldevo.intellij.psi;

public interface ApexMethodDeclarationExt extends ApexInvokableDeclaration {

    public ApexClassDeclaration getContainingTypeDeclaration();

    public String getBaseDeclarationFullName();
}
