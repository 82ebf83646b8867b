/*
 * Maps interface method declaration PSI elements to their stubs and back. Everything else is left
 * to the invokable declaration element type, since this class overrides neither serialize nor
 * deserialize.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.psi.impl.ApexInterfaceMethodDeclarationImpl;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexInterfaceMethodDeclarationElementType extends
    ApexInvokableDeclarationElementType<ApexInterfaceMethodDeclarationStub, ApexInterfaceMethodDeclaration> {

  public ApexInterfaceMethodDeclarationElementType(@NotNull @NonNls String debugName) {
    super(debugName);
  }

  @Override
  public ApexInterfaceMethodDeclaration createPsi(
      @NotNull ApexInterfaceMethodDeclarationStub stub) {
    return new ApexInterfaceMethodDeclarationImpl(stub, this);
  }

  /**
   * Builds the stub from a parsed interface method declaration and its parent stub, tagging it
   * with this element type.
   */
  @Override
  public ApexInterfaceMethodDeclarationStub doCreateStub(
      @NotNull ApexInterfaceMethodDeclaration interfaceMethodDeclaration, StubElement parentStub) {
    return new ApexInterfaceMethodDeclarationStub(parentStub, this, interfaceMethodDeclaration);
  }

  /**
   * Builds a stub from a parent, an element type and a name only, with no PSI element to read
   * from.
   */
  @Override
  protected ApexInterfaceMethodDeclarationStub doCreateStub(StubElement parentStub,
      IStubElementType elementType, StringRef name) {
    return new ApexInterfaceMethodDeclarationStub(parentStub, elementType, name);
  }

}
