/*
 * Stub for a variable declaration carrying only what ApexDeclarationStub keeps; one constructor
 * takes a bare name and the other the PSI variable declaration, and both just pass their arguments
 * upward.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexVariableDeclarationStub
        extends ApexDeclarationStub<ApexVariableDeclaration> {

    public ApexVariableDeclarationStub(StubElement parent, IStubElementType elementType, StringRef name) {
        super(parent, elementType, name);
    }

    public ApexVariableDeclarationStub(StubElement parent, IStubElementType elementType, ApexVariableDeclaration variableDeclaration) {
        super(parent, elementType, variableDeclaration);
    }
}
