/*
 * Stub for a property write accessor, with one constructor for a stored name and one for a live
 * PSI accessor.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexPropertyWriteAccessor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexPropertyWriteAccessorStub extends ApexPropertyAccessorStub<ApexPropertyWriteAccessor> {
    public ApexPropertyWriteAccessorStub(StubElement parent, IStubElementType elementType, StringRef name) {
        // Used when only the name is known and no PSI element exists.
        super(parent, elementType, name);
    }

    public ApexPropertyWriteAccessorStub(StubElement parent, IStubElementType elementType, ApexPropertyWriteAccessor propertyWriteAccessor) {
        // Used when a parsed write accessor is at hand.
        super(parent, elementType, propertyWriteAccessor);
    }
}
