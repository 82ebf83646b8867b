/*
 * Defines the stub element type for the write accessor of an Apex property, converting between
 * write accessor PSI elements and their stubs. createPsi rebuilds the PSI element from a stub, and
 * the two doCreateStub overloads build a stub either from a live accessor or from a stored name
 * alone.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexPropertyWriteAccessor;
import com.raldevo.intellij.apex.psi.impl.ApexPropertyWriteAccessorImpl;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexPropertyWriteAccessorElementType extends ApexPropertyAccessorElementType<ApexPropertyWriteAccessorStub, ApexPropertyWriteAccessor> {
    public ApexPropertyWriteAccessorElementType(@NotNull @NonNls String debugName) {
        super(debugName);
    }

    @Override
    public ApexPropertyWriteAccessor createPsi(@NotNull ApexPropertyWriteAccessorStub stub) {
        // Passing this as the element type ties the new PSI element back to the type that produced
        // it.
        return new ApexPropertyWriteAccessorImpl(stub, this);
    }

    @Override
    public ApexPropertyWriteAccessorStub doCreateStub(@NotNull ApexPropertyWriteAccessor propertyWriteAccessor, StubElement parentStub) {
        // Builds the stub from a parsed write accessor.
        return new ApexPropertyWriteAccessorStub(parentStub, this, propertyWriteAccessor);
    }

    @Override
    protected ApexPropertyWriteAccessorStub doCreateStub(StubElement parentStub, IStubElementType nodeType, StringRef name) {
        // Builds a stub with no PSI element behind it, from the parent, node type and name only.
        return new ApexPropertyWriteAccessorStub(parentStub, nodeType, name);
    }
}
