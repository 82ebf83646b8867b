/*
 * Stub for a property read accessor, with one constructor for a stored name and one for a live PSI
 * accessor.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexPropertyReadAccessor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexPropertyReadAccessorStub extends ApexPropertyAccessorStub<ApexPropertyReadAccessor> {
    public ApexPropertyReadAccessorStub(StubElement parent, IStubElementType elementType, StringRef name) {
        // Used when only the name is known and no PSI element exists.
        super(parent, elementType, name);
    }

    public ApexPropertyReadAccessorStub(StubElement parent, IStubElementType elementType, ApexPropertyReadAccessor propertyReadAccessor) {
        // Used when a parsed read accessor is at hand.
        super(parent, elementType, propertyReadAccessor);
    }
}
