/*
 * Stub for a local variable declaration that adds no fields of its own; both constructors pass the
 * parent stub, element type and either a bare name or the PSI declaration straight to
 * ApexDeclarationStub.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexLocalVariableDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexLocalVariableDeclarationStub
        extends ApexDeclarationStub<ApexLocalVariableDeclaration> {

    public ApexLocalVariableDeclarationStub(StubElement parent, IStubElementType elementType, StringRef name) {
        super(parent, elementType, name);
    }

    public ApexLocalVariableDeclarationStub(StubElement parent, IStubElementType elementType, ApexLocalVariableDeclaration localVariable) {
        super(parent, elementType, localVariable);
    }
}
