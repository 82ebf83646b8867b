/*
 * Stub for constructor declarations, adding no state of its own and passing both ways of building
 * it on to the invokable-declaration stub base.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexConstructorDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexConstructorDeclarationStub extends ApexInvokableDeclarationStub<ApexConstructorDeclaration> {


    /**
     * Takes a name that has already been read, with the remaining fields left for the caller to
     * fill.
     */
    public ApexConstructorDeclarationStub(StubElement parent, IStubElementType elementType, StringRef name) {
        super(parent, elementType, name);
    }

    /**
     * Copies every field from the constructor's PSI declaration.
     */
    public ApexConstructorDeclarationStub(StubElement parent, IStubElementType elementType, ApexConstructorDeclaration constructorDeclaration) {
        super(parent, elementType, constructorDeclaration);
    }

}
