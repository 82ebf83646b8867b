/*
 * Stub for constructor declarations that adds no state of its own over the invokable declaration
 * stub. One constructor rebuilds it from a stored name, and the other derives its data from a
 * parsed constructor declaration.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexConstructorDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexConstructorDeclarationStub extends ApexInvokableDeclarationStub<ApexConstructorDeclaration> {

    public ApexConstructorDeclarationStub(final StubElement parent, final IStubElementType elementType,
                                          final StringRef name) {
        super(parent, elementType, name);
    }

    public ApexConstructorDeclarationStub(final StubElement parent, final IStubElementType elementType,
                                          final ApexConstructorDeclaration declaration) {
        super(parent, elementType, declaration);
    }
}
