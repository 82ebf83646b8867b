/*
 * Maps property read accessors between parsed code and stubs: a parsed read accessor becomes a
 * read-accessor stub, and a stub becomes a PSI implementation backed by that stub. The stub is
 * built either from the element itself or from just a name.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexPropertyReadAccessor;
import com.raldevo.intellij.psi.impl.ApexPropertyReadAccessorImpl;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexPropertyReadAccessorElementType extends ApexPropertyAccessorElementType<ApexPropertyReadAccessorStub, ApexPropertyReadAccessor> {

    public ApexPropertyReadAccessorElementType(@NotNull @NonNls String debugName) {
        super(debugName);
    }

    /**
     * Returns a new implementation object on each call, wrapping the given stub together with this
     * element type.
     */
    @Override
    public ApexPropertyReadAccessor createPsi(@NotNull ApexPropertyReadAccessorStub stub) {
        return new ApexPropertyReadAccessorImpl(stub, this);
    }

    /**
     * Passes this element type to the stub, so stubs made from parsed code are always tagged with
     * this type.
     */
    @Override
    public ApexPropertyReadAccessorStub doCreateStub(@NotNull ApexPropertyReadAccessor propertyReadAccessor, StubElement parentStub) {
        return new ApexPropertyReadAccessorStub(parentStub, this, propertyReadAccessor);
    }

    /**
     * Builds a stub from a name alone, with no PSI element; here the element type comes from the
     * caller rather than being fixed to this.
     */
    @Override
    protected ApexPropertyReadAccessorStub doCreateStub(StubElement parentStub, IStubElementType elementType, StringRef name) {
        return new ApexPropertyReadAccessorStub(parentStub, elementType, name);
    }
}
