/*
 * Stub for a formal parameter that adds no data of its own: both constructors pass straight to
 * ApexDeclarationStub, one from a stored name and one from a parsed parameter element.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexFormalParameterStub extends ApexDeclarationStub<ApexFormalParameter> {
    public ApexFormalParameterStub(StubElement parentStub, IStubElementType elementType, StringRef name) {
        super(parentStub, elementType, name);
    }

    public ApexFormalParameterStub(StubElement parentStub, IStubElementType elementType, ApexFormalParameter psi) {
        super(parentStub, elementType, psi);
    }
}
