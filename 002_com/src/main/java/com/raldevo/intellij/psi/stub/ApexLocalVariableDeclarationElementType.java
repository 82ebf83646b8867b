/*
 * Element type for local variable declarations. It turns parsed declarations into stubs, rebuilds
 * PSI from stubs, and answers false to indexing. Serialization is inherited unchanged, so the stub
 * carries only what its parent type writes and reads.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.psi.impl.ApexLocalVariableDeclarationImpl;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexLocalVariableDeclarationElementType extends ApexDeclarationStubElementType<ApexLocalVariableDeclarationStub, ApexLocalVariableDeclaration> {

  public ApexLocalVariableDeclarationElementType(@NotNull @NonNls String debugName) {
    super(debugName);
  }

  @Override
  protected boolean shouldIndexStub(@NotNull ApexLocalVariableDeclarationStub stub) {
    // Local variables answer false here, unlike invokable and property declarations, whose element
    // types answer true.
    return false;
  }

  @Override
  public ApexLocalVariableDeclaration createPsi(@NotNull ApexLocalVariableDeclarationStub stub) {
    return new ApexLocalVariableDeclarationImpl(stub, this);
  }

  @Override
  public ApexLocalVariableDeclarationStub doCreateStub(@NotNull ApexLocalVariableDeclaration localVariableDeclaration, StubElement parentStub) {
    // Called when building stubs from parsed source; the new stub is attached under parentStub.
    return new ApexLocalVariableDeclarationStub(parentStub, this, localVariableDeclaration);
  }

  /**
   * Name-only overload, giving a stub with just the parent, element type and name set.
   */
  @Override
  protected ApexLocalVariableDeclarationStub doCreateStub(StubElement parentStub, IStubElementType elementType, StringRef name) {
    return new ApexLocalVariableDeclarationStub(parentStub, elementType, name);
  }
}
