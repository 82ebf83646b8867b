/*
 * Stub for a catch exception declaration that adds no data of its own; its two constructors
 * forward to the base stub, one taking a stored name and the other a parsed declaration.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexCatchExceptionDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexCatchExceptionDeclarationStub extends ApexDeclarationStub<ApexCatchExceptionDeclaration> {

    public ApexCatchExceptionDeclarationStub(StubElement parent, IStubElementType elementType, StringRef name) {
        super(parent, elementType, name);
    }

    public ApexCatchExceptionDeclarationStub(StubElement parent, IStubElementType elementType, ApexCatchExceptionDeclaration catchExceptionDeclaration) {
        super(parent, elementType, catchExceptionDeclaration);
    }
}
