/*
 * Stub for a field declaration with no state beyond ApexDeclarationStub; the StringRef constructor
 * serves deserialization, and the declaration constructor builds from the parsed PSI.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexFieldDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexFieldDeclarationStub extends ApexDeclarationStub<ApexFieldDeclaration> {

    public ApexFieldDeclarationStub(StubElement parent, IStubElementType<?, ?> elementType, StringRef name) {
        super(parent, elementType, name);
    }

    public ApexFieldDeclarationStub(StubElement parent, IStubElementType<?, ?> elementType,
                                               ApexFieldDeclaration fieldDeclaration) {
        super(parent, elementType, fieldDeclaration);
    }

}
