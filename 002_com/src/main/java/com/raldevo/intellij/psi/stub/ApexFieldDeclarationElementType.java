/*
 * Maps field declaration PSI elements to field stubs and back through the generic declaration
 * element type, and adds no serialized data of its own.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexFieldDeclaration;
import com.raldevo.intellij.psi.impl.ApexFieldDeclarationImpl;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexFieldDeclarationElementType extends
    ApexDeclarationStubElementType<ApexFieldDeclarationStub, ApexFieldDeclaration> {

  public ApexFieldDeclarationElementType(@NotNull @NonNls String debugName) {
    super(debugName);
  }

  /**
   * Returns false for every field stub whatever its contents, unlike the formal parameter element
   * type, which returns true.
   */
  @Override
  protected boolean shouldIndexStub(@NotNull ApexFieldDeclarationStub stub) {
    return false;
  }

  @Override
  public ApexFieldDeclaration createPsi(@NotNull ApexFieldDeclarationStub stub) {
    return new ApexFieldDeclarationImpl(stub, this);
  }

  @Override
  public ApexFieldDeclarationStub doCreateStub(@NotNull ApexFieldDeclaration fieldDeclaration,
      StubElement parentStub) {
    return new ApexFieldDeclarationStub(parentStub, this, fieldDeclaration);
  }

  /**
   * Builds a field stub from only its parent, element type and name, without a PSI element.
   */
  @Override
  protected ApexFieldDeclarationStub doCreateStub(StubElement parentStub,
      IStubElementType elementType, StringRef name) {
    return new ApexFieldDeclarationStub(parentStub, elementType, name);
  }

}
