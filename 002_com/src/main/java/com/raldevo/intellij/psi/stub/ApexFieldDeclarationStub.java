/*
 * Stub for a field declaration that adds no state of its own; both constructors pass straight to
 * the declaration stub base, one taking a name and one a PSI element.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexFieldDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexFieldDeclarationStub
    extends ApexDeclarationStub<ApexFieldDeclaration> {

  public ApexFieldDeclarationStub(StubElement parent, IStubElementType elementType,
      StringRef name) {
    super(parent, elementType, name);
  }

  public ApexFieldDeclarationStub(StubElement parent, IStubElementType elementType,
      ApexFieldDeclaration fieldDeclaration) {
    super(parent, elementType, fieldDeclaration);
  }
}
