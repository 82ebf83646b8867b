/*
 * Stub for an enum constant carrying only the shared declaration data. It is built either from a
 * stored name or from the parsed constant, whose name is upper-cased for the stub name.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexEnumConstant;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexEnumConstantStub extends ApexDeclarationStub<ApexEnumConstant> {

    public ApexEnumConstantStub(final StubElement parent, final IStubElementType elementType, final StringRef name) {
        super(parent, elementType, name);
    }

    public ApexEnumConstantStub(final StubElement parent, final IStubElementType elementType,
                                final ApexEnumConstant declaration) {
        super(parent, elementType, declaration);
    }
}
