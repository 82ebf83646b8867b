/*
 * Narrows getContainingTypeDeclaration so an enum constant reports its owning enum declaration.
 */
package com.raldevo.intellij.apex.psi;

public interface ApexEnumConstantExt extends ApexDeclaration {

    @Override
    ApexEnumDeclaration getContainingTypeDeclaration();

}
