/*
 * Stub for an interface method declaration that adds no state over the invokable declaration stub.
 * One constructor starts from a stored name only. The other derives its data from the parsed
 * method through the invokable stub's constructor.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexInterfaceMethodDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexInterfaceMethodDeclarationStub
        extends ApexInvokableDeclarationStub<ApexInterfaceMethodDeclaration> {

    public ApexInterfaceMethodDeclarationStub(final StubElement parent,
                                              final IStubElementType elementType,
                                              final StringRef name) {
        super(parent, elementType, name);
    }

    public ApexInterfaceMethodDeclarationStub(final StubElement parent,
                                              final IStubElementType elementType,
                                              final ApexInterfaceMethodDeclaration declaration) {
        super(parent, elementType, declaration);
    }

}
