/*
 * Stub for an enhanced-for loop variable declaration that adds nothing to ApexDeclarationStub; one
 * constructor rebuilds from a stored name during deserialization, and the other builds from the
 * parsed declaration.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexEnhancedForVariableDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexEnhancedForVariableDeclarationStub extends ApexDeclarationStub<ApexEnhancedForVariableDeclaration> {

    public ApexEnhancedForVariableDeclarationStub(StubElement parent, IStubElementType<?, ?> elementType, StringRef name) {
        super(parent, elementType, name);
    }

    public ApexEnhancedForVariableDeclarationStub(StubElement parent, IStubElementType<?, ?> elementType,
                                                  ApexEnhancedForVariableDeclaration declaration) {
        super(parent, elementType, declaration);
    }

}
