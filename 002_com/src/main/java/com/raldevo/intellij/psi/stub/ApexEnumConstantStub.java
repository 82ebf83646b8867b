/*
 * Stub for an enum constant that adds no fields of its own and uses the shared declaration stub
 * state as is.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexEnumConstant;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexEnumConstantStub extends ApexDeclarationStub<ApexEnumConstant> {

    /**
     * Name-only form; the element type's deserialize sets the other fields.
     */
    public ApexEnumConstantStub(StubElement parent, IStubElementType elementType, StringRef name) {
        super(parent, elementType, name);
    }

    /**
     * Fills every field from the constant's PSI.
     */
    public ApexEnumConstantStub(StubElement parent, IStubElementType elementType, ApexEnumConstant enumConstant) {
        super(parent, elementType, enumConstant);
    }

}
