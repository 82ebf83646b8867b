/*
 * A callback with a single abstract method taking a declaration, so it can be written as a lambda.
 */
package com.raldevo.intellij.psi;

public interface ApexDeclarationVisitor {

    void visit(ApexDeclaration declaration);

}
