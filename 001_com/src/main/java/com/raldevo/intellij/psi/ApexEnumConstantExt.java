/*
 * Narrows an enum constant's containing type declaration to an enum declaration.
 */
package com.raldevo.intellij.psi;

public interface ApexEnumConstantExt extends ApexDeclaration {
    ApexEnumDeclaration getContainingTypeDeclaration();
}
