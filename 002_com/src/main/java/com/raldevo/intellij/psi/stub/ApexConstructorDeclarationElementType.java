/*
 * Element type for constructor declarations, relying on the base invokable declaration type for
 * shared behaviour. It creates ApexConstructorDeclarationStub instances either from a parsed
 * constructor or from a parent stub and name, and rebuilds ApexConstructorDeclarationImpl from a
 * stub.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.psi.impl.ApexConstructorDeclarationImpl;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexConstructorDeclarationElementType extends ApexInvokableDeclarationElementType<ApexConstructorDeclarationStub, ApexConstructorDeclaration> {

    public ApexConstructorDeclarationElementType(@NotNull @NonNls String debugName) {
        super(debugName);
    }

    @Override
    public ApexConstructorDeclaration createPsi(@NotNull ApexConstructorDeclarationStub stub) {
        return new ApexConstructorDeclarationImpl(stub, this);
    }

    @Override
    public ApexConstructorDeclarationStub doCreateStub(@NotNull ApexConstructorDeclaration constructorDeclaration, StubElement parentStub) {
        // Builds the stub from a parsed constructor declaration, with this type as the stub's
        // element type.
        return new ApexConstructorDeclarationStub(parentStub, this, constructorDeclaration);
    }

    @Override
    protected ApexConstructorDeclarationStub doCreateStub(StubElement parentStub, IStubElementType elementType, StringRef name) {
        // Builds a name-only stub; the element type passed to the stub is this instance, not the
        // elementType argument.
        return new ApexConstructorDeclarationStub(parentStub, this, name);
    }
}
