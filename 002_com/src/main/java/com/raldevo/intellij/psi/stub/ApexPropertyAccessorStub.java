/*
 * Generic stub for property accessors with no fields of its own. Both constructors, one taking a
 * name and one taking a parsed accessor, hand everything to the parent declaration stub.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexPropertyAccessor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexPropertyAccessorStub<T extends ApexPropertyAccessor> extends ApexDeclarationStub<T> {

  public ApexPropertyAccessorStub(StubElement parent, IStubElementType elementType, StringRef name) {
    super(parent, elementType, name);
  }

  public ApexPropertyAccessorStub(StubElement parent, IStubElementType elementType, T propertyAccessor) {
    super(parent, elementType, propertyAccessor);
  }
}
