/*
 * Stub for a property declaration with no data of its own; the name-only constructor and the PSI
 * constructor both delegate unchanged to ApexDeclarationStub, while accessors get their own stub
 * types.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexPropertyDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexPropertyDeclarationStub
        extends ApexDeclarationStub<ApexPropertyDeclaration> {

    public ApexPropertyDeclarationStub(StubElement parent, IStubElementType elementType, StringRef name) {
        super(parent, elementType, name);
    }

    public ApexPropertyDeclarationStub(StubElement parent, IStubElementType elementType, ApexPropertyDeclaration apexPropertyDeclaration) {
        super(parent, elementType, apexPropertyDeclaration);
    }
}
