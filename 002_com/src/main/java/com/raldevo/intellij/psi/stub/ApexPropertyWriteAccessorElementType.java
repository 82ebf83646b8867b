/*
 * Maps property write accessors between parsed code and stubs: a parsed write accessor becomes a
 * write-accessor stub, and a stub becomes a PSI implementation backed by that stub. It mirrors the
 * read-accessor element type and differs only in the classes it creates.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexPropertyWriteAccessor;
import com.raldevo.intellij.psi.impl.ApexPropertyWriteAccessorImpl;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexPropertyWriteAccessorElementType extends ApexPropertyAccessorElementType<ApexPropertyWriteAccessorStub, ApexPropertyWriteAccessor> {

    public ApexPropertyWriteAccessorElementType(@NotNull @NonNls String debugName) {
        super(debugName);
    }

    /**
     * Returns a new implementation object on each call, wrapping the given stub together with this
     * element type.
     */
    @Override
    public ApexPropertyWriteAccessor createPsi(@NotNull ApexPropertyWriteAccessorStub stub) {
        return new ApexPropertyWriteAccessorImpl(stub, this);
    }

    /**
     * Passes this element type to the stub, so stubs made from parsed code are always tagged with
     * this type.
     */
    @Override
    public ApexPropertyWriteAccessorStub doCreateStub(@NotNull ApexPropertyWriteAccessor propertyWriteAccessor, StubElement parentStub) {
        return new ApexPropertyWriteAccessorStub(parentStub, this, propertyWriteAccessor);
    }

    /**
     * Builds a stub from a name alone, with no PSI element; here the element type comes from the
     * caller rather than being fixed to this.
     */
    @Override
    protected ApexPropertyWriteAccessorStub doCreateStub(StubElement parentStub, IStubElementType elementType, StringRef name) {
        return new ApexPropertyWriteAccessorStub(parentStub, elementType, name);
    }
}
