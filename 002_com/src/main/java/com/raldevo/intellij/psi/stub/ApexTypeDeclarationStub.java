/*
 * Generic stub for type declarations, parameterised by the declaration kind so that subclasses
 * keep typed access; it adds no state beyond the shared declaration stub.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexTypeDeclarationStub<T extends ApexTypeDeclaration> extends ApexDeclarationStub<T> {
    public ApexTypeDeclarationStub(StubElement parent, IStubElementType elementType, StringRef name) {
        super(parent, elementType, name);
    }

    /**
     * Built from a parsed declaration of that kind.
     */
    public ApexTypeDeclarationStub(StubElement parent, IStubElementType elementType, T typeDeclaration) {
        super(parent, elementType, typeDeclaration);
    }
}
