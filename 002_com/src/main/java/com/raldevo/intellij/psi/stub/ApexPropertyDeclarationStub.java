/*
 * Stub for a property declaration that holds no data of its own beyond its parent stub type. Its
 * constructors forward either a name or a parsed property declaration unchanged.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexPropertyDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexPropertyDeclarationStub extends ApexDeclarationStub<ApexPropertyDeclaration> {

  public ApexPropertyDeclarationStub(StubElement parent, IStubElementType elementType, StringRef name) {
    super(parent, elementType, name);
  }

  public ApexPropertyDeclarationStub(StubElement parent, IStubElementType elementType, ApexPropertyDeclaration propertyDeclaration) {
    super(parent, elementType, propertyDeclaration);
  }
}
