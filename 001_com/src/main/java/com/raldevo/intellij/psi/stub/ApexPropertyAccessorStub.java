/*
 * Generic base stub for property accessors, typed by the accessor PSI interface; it stores nothing
 * beyond ApexDeclarationStub and is extended by the read and write accessor stubs.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexPropertyAccessor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexPropertyAccessorStub<T extends ApexPropertyAccessor>
        extends ApexDeclarationStub<T> {

    public ApexPropertyAccessorStub(StubElement parent, IStubElementType elementType, StringRef name) {
        super(parent, elementType, name);
    }

    public ApexPropertyAccessorStub(StubElement parent, IStubElementType elementType, T accessor) {
        super(parent, elementType, accessor);
    }
}
