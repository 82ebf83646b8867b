package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexPropertyAccessor;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Element type for property accessors; their stubs are never indexed.
 *
 * @param <S> The type of stub
 * @param <T> The psi element of the stub
 */
public abstract class ApexPropertyAccessorElementType<S extends ApexPropertyAccessorStub<T>, T extends ApexPropertyAccessor> extends ApexDeclarationStubElementType<S, T> {
    public ApexPropertyAccessorElementType(@NotNull @NonNls String debugName) {
        super(debugName);
    }

    /**
     * Subclasses inherit this, so every accessor kind stays out of the indexes unless one
     * overrides it again.
     */
    @Override
    protected boolean shouldIndexStub(@NotNull S stub) {
        return false;
    }
}
