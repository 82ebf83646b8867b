/*
 * Binds ApexPropertyAccessorStub to the read accessor PSI type so the stub carries that type
 * parameter; it adds no fields and both constructors only pass their arguments to the superclass.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexPropertyReadAccessor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexPropertyReadAccessorStub
        extends ApexPropertyAccessorStub<ApexPropertyReadAccessor> {

    public ApexPropertyReadAccessorStub(
            StubElement parent, IStubElementType elementType, StringRef name) {
        super(parent, elementType, name);
    }

    public ApexPropertyReadAccessorStub(
            StubElement parent, IStubElementType elementType, ApexPropertyReadAccessor readAccessor) {
        super(parent, elementType, readAccessor);
    }
}
