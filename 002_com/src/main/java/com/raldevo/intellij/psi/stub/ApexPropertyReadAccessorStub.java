/*
 * Stub for a property read accessor. It adds no state of its own, so all data lives in the shared
 * accessor stub base; it exists to give read accessors their own stub type.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexPropertyReadAccessor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexPropertyReadAccessorStub extends ApexPropertyAccessorStub<ApexPropertyReadAccessor> {

    /**
     * Used when the stub is built from a parsed read accessor.
     */
    public ApexPropertyReadAccessorStub(StubElement parent, IStubElementType elementType, ApexPropertyReadAccessor propertyReadAccessor) {
        super(parent, elementType, propertyReadAccessor);
    }

    /**
     * Used when only a name is known.
     */
    public ApexPropertyReadAccessorStub(StubElement parent, IStubElementType elementType, StringRef name) {
        super(parent, elementType, name);
    }
}
