/*
 * Stub for a local variable declaration that keeps no data beyond its parent stub type. Both
 * constructors pass straight through, one taking a name and one taking a parsed declaration.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexLocalVariableDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexLocalVariableDeclarationStub extends ApexDeclarationStub<ApexLocalVariableDeclaration> {

  public ApexLocalVariableDeclarationStub(StubElement parent, IStubElementType elementType, StringRef name) {
    super(parent, elementType, name);
  }

  public ApexLocalVariableDeclarationStub(StubElement parent, IStubElementType elementType, ApexLocalVariableDeclaration localVariableDeclaration) {
    super(parent, elementType, localVariableDeclaration);
  }
}
