/*
 * Stub for a formal parameter with no fields of its own. It is built from a stored name or from
 * the parsed parameter, whose name becomes the upper-cased stub name.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexFormalParameter;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexFormalParameterStub extends ApexDeclarationStub<ApexFormalParameter> {

    public ApexFormalParameterStub(final StubElement parent, final IStubElementType elementType, final StringRef name) {
        super(parent, elementType, name);
    }

    public ApexFormalParameterStub(final StubElement parent, final IStubElementType elementType,
                                   final ApexFormalParameter parameter) {
        super(parent, elementType, parameter);
    }
}
