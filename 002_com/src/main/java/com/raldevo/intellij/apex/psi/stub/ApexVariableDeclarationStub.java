/*
 * Stub node for a variable declaration that adds nothing beyond the shared declaration stub. Its
 * constructors take either a name reference or a PSI element and pass it straight through.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexVariableDeclarationStub extends ApexDeclarationStub<ApexVariableDeclaration> {

    public ApexVariableDeclarationStub(StubElement parent, IStubElementType elementType, StringRef name) {
        super(parent, elementType, name);
    }

    public ApexVariableDeclarationStub(StubElement parent, IStubElementType elementType,
                                      ApexVariableDeclaration psi) {
        super(parent, elementType, psi);
    }
}
