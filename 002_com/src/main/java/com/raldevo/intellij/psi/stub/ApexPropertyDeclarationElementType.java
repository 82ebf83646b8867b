/*
 * Element type for property declarations. It builds stubs from parsed properties, recreates PSI
 * from stubs, and answers true to indexing for every property stub. Serialization is inherited, so
 * only the parent type's fields are stored.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.psi.impl.ApexPropertyDeclarationImpl;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexPropertyDeclarationElementType extends ApexDeclarationStubElementType<ApexPropertyDeclarationStub, ApexPropertyDeclaration> {

  public ApexPropertyDeclarationElementType(@NotNull @NonNls String debugName) {
    super(debugName);
  }

  @Override
  protected boolean shouldIndexStub(@NotNull ApexPropertyDeclarationStub stub) {
    // Properties answer true here, while property accessors and local variables answer false.
    return true;
  }

  @Override
  public ApexPropertyDeclaration createPsi(@NotNull ApexPropertyDeclarationStub stub) {
    return new ApexPropertyDeclarationImpl(stub, this);
  }

  @Override
  public ApexPropertyDeclarationStub doCreateStub(@NotNull ApexPropertyDeclaration propertyDeclaration, StubElement parentStub) {
    // Used while building stubs from parsed source, placing the new stub under parentStub.
    return new ApexPropertyDeclarationStub(parentStub, this, propertyDeclaration);
  }

  /**
   * Name-only overload, producing a stub with just the parent, element type and name set.
   */
  @Override
  protected ApexPropertyDeclarationStub doCreateStub(StubElement parentStub, IStubElementType elementType, StringRef name) {
    return new ApexPropertyDeclarationStub(parentStub, elementType, name);
  }
}
