/*
 * Stub for an enum constant with nothing beyond ApexDeclarationStub; the StringRef constructor
 * serves deserialization, and the other builds from the parsed constant.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexEnumConstant;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexEnumConstantStub extends ApexDeclarationStub<ApexEnumConstant> {

    public ApexEnumConstantStub(StubElement parent, IStubElementType<?, ?> elementType, StringRef name) {
        super(parent, elementType, name);
    }

    public ApexEnumConstantStub(StubElement parent, IStubElementType<?, ?> elementType,
                                               ApexEnumConstant enumConstant) {
        super(parent, elementType, enumConstant);
    }

}
