/*
 * Abstract base element type for property accessors. It answers false to indexing for every
 * accessor stub and leaves PSI and stub creation to subtypes.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexPropertyAccessor;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class ApexPropertyAccessorElementType<S extends ApexPropertyAccessorStub<T>, T extends ApexPropertyAccessor> extends ApexDeclarationStubElementType<S, T> {

  public ApexPropertyAccessorElementType(@NotNull @NonNls String debugName) {
    super(debugName);
  }

  @Override
  protected boolean shouldIndexStub(@NotNull S stub) {
    return false;
  }
}
