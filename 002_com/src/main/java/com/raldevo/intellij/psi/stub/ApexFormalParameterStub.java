/*
 * Stub for a formal parameter that carries no fields of its own; each constructor forwards to the
 * declaration stub base, either with a name or with the PSI parameter.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexFormalParameter;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexFormalParameterStub
    extends ApexDeclarationStub<ApexFormalParameter> {

  public ApexFormalParameterStub(StubElement parent, IStubElementType elementType,
      StringRef name) {
    super(parent, elementType, name);
  }

  public ApexFormalParameterStub(StubElement parent, IStubElementType elementType,
      ApexFormalParameter formalParameter) {
    super(parent, elementType, formalParameter);
  }
}
