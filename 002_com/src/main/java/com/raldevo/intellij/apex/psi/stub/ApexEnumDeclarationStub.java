/*
 * Stub for an enum declaration, built on ApexTypeDeclarationStub and adding nothing to it; one
 * constructor takes a stored name for deserialization, and the other takes the parsed enum.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexEnumDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexEnumDeclarationStub extends ApexTypeDeclarationStub<ApexEnumDeclaration> {

    public ApexEnumDeclarationStub(StubElement parent, IStubElementType<?, ?> elementType, StringRef name) {
        super(parent, elementType, name);
    }

    public ApexEnumDeclarationStub(StubElement parent, IStubElementType<?, ?> elementType,
                                               ApexEnumDeclaration enumDeclaration) {
        super(parent, elementType, enumDeclaration);
    }

}
