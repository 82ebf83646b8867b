/*
 * Stub for a property write accessor. It adds no state of its own and keeps all data in the shared
 * accessor stub base, so write accessors get a stub type distinct from read accessors.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexPropertyWriteAccessor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexPropertyWriteAccessorStub extends ApexPropertyAccessorStub<ApexPropertyWriteAccessor> {

    /**
     * Used when the stub is built from a parsed write accessor.
     */
    public ApexPropertyWriteAccessorStub(StubElement parent, IStubElementType elementType, ApexPropertyWriteAccessor propertyWriteAccessor) {
        super(parent, elementType, propertyWriteAccessor);
    }

    /**
     * Used when only a name is known.
     */
    public ApexPropertyWriteAccessorStub(StubElement parent, IStubElementType elementType, StringRef name) {
        super(parent, elementType, name);
    }
}
