/*
 * Stub holding an invokable declaration's return type, signature and parameter count alongside the
 * fields kept by its parent stub. The constructor that takes a parsed declaration fills these when
 * stubs are built. The name-only constructor leaves them for the element type to set while
 * deserializing.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

public class ApexInvokableDeclarationStub<T extends ApexInvokableDeclaration> extends ApexDeclarationStub<T> {

  private String returnType;
  private String signature;
  private int numParameters;

  /**
   * Leaves returnType and signature null and numParameters zero until the package-private setters
   * are called.
   */
  public ApexInvokableDeclarationStub(StubElement parent, IStubElementType elementType, StringRef name) {
    super(parent, elementType, name);
  }

  public ApexInvokableDeclarationStub(StubElement parent, IStubElementType elementType, T invokableDeclaration) {
    super(parent, elementType, invokableDeclaration);

    setReturnType(invokableDeclaration.getReturnType());
    setSignature(invokableDeclaration.getSignature());
    // Stores only how many parameters there are, not the parameters themselves; for example, a
    // method taking two arguments stores 2.
    setNumParameters(invokableDeclaration.getParameters().size());
  }

  public String getReturnType() {
    return returnType;
  }

  /**
   * Package-private, so only types in this package, such as the element type's deserialize, can
   * change the value.
   */
  void setReturnType(String returnType) {
    this.returnType = returnType;
  }

  public String getSignature() {
    return signature;
  }

  void setSignature(String signature) {
    this.signature = signature;
  }

  public int getNumParameters() {
    return numParameters;
  }

  void setNumParameters(int numParameters) {
    this.numParameters = numParameters;
  }
}
