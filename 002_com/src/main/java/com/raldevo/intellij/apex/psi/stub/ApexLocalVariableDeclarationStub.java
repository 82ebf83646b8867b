/*
 * Local variable declaration stub with no extra state; the constructors forward a stored name or a
 * parsed declaration to ApexDeclarationStub.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexLocalVariableDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexLocalVariableDeclarationStub extends ApexDeclarationStub<ApexLocalVariableDeclaration> {
    public ApexLocalVariableDeclarationStub(StubElement parentStub, IStubElementType elementType, StringRef name) {
        super(parentStub, elementType, name);
    }

    public ApexLocalVariableDeclarationStub(StubElement parentStub, IStubElementType elementType, ApexLocalVariableDeclaration psi) {
        super(parentStub, elementType, psi);
    }
}
