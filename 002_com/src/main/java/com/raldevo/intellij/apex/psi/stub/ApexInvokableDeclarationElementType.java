/*
 * Base element type for invokable declarations that appends one int, the parameter count, to
 * whatever the declaration base type writes, and reads it back from the same position.
 */
package com.raldevo.intellij.apex.psi.stub;

import java.io.IOException;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class ApexInvokableDeclarationElementType<S extends ApexInvokableDeclarationStub<T>, T extends ApexInvokableDeclaration> extends ApexDeclarationStubElementType<S, T> {
    public ApexInvokableDeclarationElementType(@NotNull @NonNls String debugName) {
        super(debugName);
    }

    @Override
    public void serialize(@NotNull S stub, @NotNull StubOutputStream dataStream) throws IOException {
        super.serialize(stub, dataStream);
        // Written after the base fields, so deserialize must read it only after super.deserialize;
        // a method with 3 parameters stores 3 here.
        dataStream.writeInt(stub.getNumParameters());
    }

    @NotNull
    @Override
    public S deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
        S stub = super.deserialize(dataStream, parentStub);
        // Works because setNumParameters is package-private and this type sits in the same package
        // as the stub.
        stub.setNumParameters(dataStream.readInt());
        return stub;
    }
}
