/*
 * Maps formal parameter PSI elements to formal parameter stubs and back through the generic
 * declaration element type, with no serialized data beyond what that base writes.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.impl.ApexFormalParameterImpl;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexFormalParameterElementType extends
    ApexDeclarationStubElementType<ApexFormalParameterStub, ApexFormalParameter> {

  public ApexFormalParameterElementType(@NotNull @NonNls String debugName) {
    super(debugName);
  }

  /**
   * Returns true for every parameter stub regardless of its contents, the opposite of the field
   * element type.
   */
  @Override
  protected boolean shouldIndexStub(@NotNull ApexFormalParameterStub stub) {
    return true;
  }

  @Override
  public ApexFormalParameter createPsi(@NotNull ApexFormalParameterStub stub) {
    return new ApexFormalParameterImpl(stub, this);
  }

  /**
   * Passes this element type, not the parent's, into the new stub.
   */
  @Override
  public ApexFormalParameterStub doCreateStub(@NotNull ApexFormalParameter formalParameter,
      StubElement parentStub) {
    return new ApexFormalParameterStub(parentStub, this, formalParameter);
  }

  /**
   * Builds a stub from a name alone, without any PSI element.
   */
  @Override
  protected ApexFormalParameterStub doCreateStub(StubElement parentStub,
      IStubElementType elementType, StringRef name) {
    return new ApexFormalParameterStub(parentStub, elementType, name);
  }

}
