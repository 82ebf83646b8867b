/*
 * Generic stub for property accessors, parameterized by the accessor PSI type, with no state of
 * its own; both constructors forward a name or a parsed accessor to ApexDeclarationStub.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexPropertyAccessor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexPropertyAccessorStub<T extends ApexPropertyAccessor> extends ApexDeclarationStub<T> {
    public ApexPropertyAccessorStub(StubElement parentStub, IStubElementType elementType, StringRef name) {
        super(parentStub, elementType, name);
    }

    public ApexPropertyAccessorStub(StubElement parentStub, IStubElementType elementType, T psi) {
        super(parentStub, elementType, psi);
    }
}
