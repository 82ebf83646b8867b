/*
 * Base element type for invokable declarations. It writes their return type, signature and
 * parameter count into the stub stream after the fields written by its parent type, and reads them
 * back in the same order. Subtypes supply PSI and stub creation and may append more data of their
 * own.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.io.StringRef;

import java.io.IOException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class ApexInvokableDeclarationElementType <S extends ApexInvokableDeclarationStub<T>, T extends ApexInvokableDeclaration> extends ApexDeclarationStubElementType<S, T> {

  public ApexInvokableDeclarationElementType(@NotNull @NonNls String debugName) {
    super(debugName);
  }

  @Override
  protected boolean shouldIndexStub(@NotNull S stub) {
    // Every invokable stub answers true here, and subtypes keep this answer unless they override
    // it.
    return true;
  }

  @Override
  public void serialize(@NotNull S stub, @NotNull StubOutputStream dataStream) throws IOException {
    super.serialize(stub, dataStream);
    // The order must match deserialize: return type, then signature, then parameter count.
    // Reordering either side makes stored stubs read the wrong fields.
    dataStream.writeName(stub.getReturnType());
    dataStream.writeName(stub.getSignature());
    dataStream.writeInt(stub.getNumParameters());
  }

  @Override
  @NotNull
  public S deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    S stub = super.deserialize(dataStream, parentStub);
    stub.setReturnType(StringRef.toString(dataStream.readName()));
    stub.setSignature(StringRef.toString(dataStream.readName()));
    stub.setNumParameters(dataStream.readInt());
    return stub;
  }
}
