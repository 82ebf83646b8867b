/*
 * Binds ApexPropertyAccessorStub to the write accessor PSI type, the counterpart of the read
 * accessor stub; it adds no fields, and each constructor passes its arguments unchanged to the
 * superclass.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexPropertyWriteAccessor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexPropertyWriteAccessorStub
        extends ApexPropertyAccessorStub<ApexPropertyWriteAccessor> {

    public ApexPropertyWriteAccessorStub(
            StubElement parent, IStubElementType elementType, StringRef name) {
        super(parent, elementType, name);
    }

    public ApexPropertyWriteAccessorStub(
            StubElement parent, IStubElementType elementType, ApexPropertyWriteAccessor writeAccessor) {
        super(parent, elementType, writeAccessor);
    }
}
