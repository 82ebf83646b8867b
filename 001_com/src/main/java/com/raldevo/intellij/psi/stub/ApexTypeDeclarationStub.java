/*
 * Generic stub for type declarations, parameterized by the specific type declaration PSI
 * interface; it adds no fields, and both constructors delegate unchanged to ApexDeclarationStub.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexTypeDeclarationStub<T extends ApexTypeDeclaration>
        extends ApexDeclarationStub<T> {

    public ApexTypeDeclarationStub(StubElement parent, IStubElementType elementType, StringRef name) {
        super(parent, elementType, name);
    }

    public ApexTypeDeclarationStub(StubElement parent, IStubElementType elementType, T typeDeclaration) {
        super(parent, elementType, typeDeclaration);
    }
}
