/*
 * Stub for an interface method declaration. It adds nothing to the invokable stub it extends, so
 * its return type, signature and parameter count are kept and stored through that parent type, and
 * it declares no fields or setters of its own.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexInterfaceMethodDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexInterfaceMethodDeclarationStub extends ApexInvokableDeclarationStub<ApexInterfaceMethodDeclaration> {

  public ApexInterfaceMethodDeclarationStub(StubElement parent, IStubElementType elementType, StringRef name) {
    super(parent, elementType, name);
  }

  public ApexInterfaceMethodDeclarationStub(StubElement parent, IStubElementType elementType, ApexInterfaceMethodDeclaration interfaceMethodDeclaration) {
    super(parent, elementType, interfaceMethodDeclaration);
  }
}
