/*
 * Defines the stub element type for the read accessor of an Apex property, converting between read
 * accessor PSI elements and their stubs. createPsi rebuilds the PSI element from a stub, and the
 * two doCreateStub overloads build a stub either from a live accessor or from a stored name alone.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexPropertyReadAccessor;
import com.raldevo.intellij.apex.psi.impl.ApexPropertyReadAccessorImpl;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexPropertyReadAccessorElementType extends ApexPropertyAccessorElementType<ApexPropertyReadAccessorStub, ApexPropertyReadAccessor> {
    public ApexPropertyReadAccessorElementType(@NotNull @NonNls String debugName) {
        super(debugName);
    }

    @Override
    public ApexPropertyReadAccessor createPsi(@NotNull ApexPropertyReadAccessorStub stub) {
        // Passing this as the element type ties the new PSI element back to the type that produced
        // it.
        return new ApexPropertyReadAccessorImpl(stub, this);
    }

    @Override
    public ApexPropertyReadAccessorStub doCreateStub(@NotNull ApexPropertyReadAccessor propertyReadAccessor, StubElement parentStub) {
        // Builds the stub from a parsed read accessor.
        return new ApexPropertyReadAccessorStub(parentStub, this, propertyReadAccessor);
    }

    @Override
    protected ApexPropertyReadAccessorStub doCreateStub(StubElement parentStub, IStubElementType nodeType, StringRef name) {
        // Builds a stub with no PSI element behind it, from the parent, node type and name only.
        return new ApexPropertyReadAccessorStub(parentStub, nodeType, name);
    }
}
